/*
 * Reads vehicle positions through the DAO, with info logging. The two lookups handle a database
 * failure differently. The position list turns a DataAccessException into a PortalServicoException
 * with code 0600, while the latest-position lookup logs the error and returns null.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.PosicaoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.PosicaoDAO;
import br.com.prinevex.dal.model.PosicaoView;
import br.com.prinevex.dal.model.UltimaPosicaoView;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class PosicaoBCImpl implements PosicaoBC {
	private static final Logger log = Logger.getLogger(PosicaoBCImpl.class);

	@Autowired
	private PosicaoDAO posicaoDAO;

	@Override
	public List<PosicaoView> buscarPosicao(Long veioid, Long miliEnvioTeste) throws PortalServicoException {
		log.info("Inciando buscarPosicao(" + veioid + ", " + miliEnvioTeste + ")");
		List<PosicaoView> posicoes = null;
		try {
			posicoes = posicaoDAO.buscarPosicao(veioid, miliEnvioTeste);
		} catch (DataAccessException e) {
			log.info(e);
			// The caught exception is only logged, and the thrown exception carries just the code.
			throw new PortalServicoException("0600");
		}
		log.info("Encerrando buscarPosicao(" + veioid + ", " + miliEnvioTeste + ")");
		return posicoes;

	}

	@Override
	public UltimaPosicaoView buscarUltimaPosicao(Long veioid) {
		log.info("Inciando buscarUltimaPosicao(" + veioid + ")");
		UltimaPosicaoView ultimaPosicao = null;
		try {
			ultimaPosicao = posicaoDAO.buscarUltimaPosicao(veioid);
		} catch (DataAccessException e) {
			// The exception is swallowed here, so a null result can mean either that there is no
			// position or that the query failed.
			log.info(e);
		}
		log.info("Encerrando buscarUltimaPosicao(" + veioid + ")");
		return ultimaPosicao;

	}

}

/*
 * Wraps panic-alarm queries for equipment and vehicles, with debug logs at entry and exit. Each
 * method catches DataAccessException and returns a neutral result instead of throwing it: zero
 * counters, false, or 0. Panic counts are read from a table chosen by the current month. Pending
 * panics are cleared only when the DAO reports some for the user, and active panics are counted
 * per vehicle.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.PanicoBC;
import br.com.prinevex.bll.util.CollectionUtils;
import br.com.prinevex.dal.dao.PanicoDAO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class PanicoBCImpl implements PanicoBC {
	private static final Logger log = Logger.getLogger(PanicoBCImpl.class);

	@Autowired
	private PanicoDAO panicoDAO;

	@Override
	public Map<String, Integer> buscarPanico(Long idProjetoTeste, Long equoid, Long tipoPanico) {
		log.debug("Iniciando: buscarPanico(" + idProjetoTeste + ", " + equoid + ")");
		Map<String, Object> rs;
		// The table suffix is the current month, written as a four-digit year followed by a
		// two-digit month, so each call reads the table of the month in which it runs.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String tabela = sdf.format(new Date());

		try {
			rs = panicoDAO.buscarPanico(idProjetoTeste, equoid, tipoPanico, tabela);
		} catch (DataAccessException e) {
			log.error(e);
			// On failure, the three keys the caller reads are filled with zero, so a database
			// error looks the same as having no panics.
			rs = new HashMap<String, Object>();
			rs.put("contador", 0);
			rs.put("pendentes", 0);
			rs.put("historico", 0);
		}
		log.debug("Encerrando: buscarPanico(" + idProjetoTeste + ", " + equoid + ")");
		// The raw map from either path is passed through CollectionUtils.convertToIntegerMap
		// before it is returned.
		return CollectionUtils.convertToIntegerMap(rs);
	}

	@Override
	public Boolean baixarPanicosPendentes(Long usuoid, Long equoid, Long tipoPanico) {
		log.debug("Iniciando: baixarPanicosPendentes(" + usuoid + ", " + equoid + ", " + tipoPanico + ")");

		try {
			Long papoid = this.panicoDAO.buscarIdPanicoPendente(equoid, tipoPanico);
			log.debug("id encontrado: " + papoid);
			Integer pendentes = this.panicoDAO.panicoPendente(usuoid, papoid);
			log.debug("Panicos pendentes: " + pendentes);
			// panicoD runs only when the pending count for this user and id is positive; otherwise
			// the method still reports success.
			if(pendentes > 0) {
				log.debug("Executando panico_d");
				this.panicoDAO.panicoD(usuoid, papoid);
			}

			log.debug("Encerrando: baixarPanicosPendentes() - Executado com sucesso");
			return true;
		} catch (DataAccessException e) {
			log.error(e);
			log.debug("Encerrando: baixarPanicosPendentes() - Falha na execucao");
			return false;
		}
	}

	@Override
	public Integer buscarPanicosAtivos(Long veioid) {
		log.debug("Iniciando: buscarPanicosAtivos(" + veioid + ")");

		try {
			Integer qtd = this.panicoDAO.buscarPanicosAtivos(veioid);
			log.debug("Encerrando: buscarPanicosAtivos() : Retornando panicos ativos: " + qtd);
			return qtd;
		} catch (DataAccessException e) {
			log.error(e);
			log.debug("Encerrando: buscarPanicosAtivos() : Retornando panicos ativos: 0");
			// Returning 0 on failure means the caller cannot tell a database error from a vehicle
			// with no active panics.
			return 0;
		}
	}
}

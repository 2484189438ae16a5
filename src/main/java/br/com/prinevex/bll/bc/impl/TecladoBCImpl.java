/*
 * Coordinates keypad tests for a contract. It links a contract and a vehicle to a gerenciadora,
 * and updates the third gerenciadora on a contract item. It also generates, stores and sends a
 * random check message to a keypad, then reads back whether the message arrived. Most steps are a
 * DAO call wrapped in log lines, with failures mapped to PortalServicoException codes or swallowed
 * into null. salvarEnviarMsg chains the message steps in a fixed order: generate, insert to get an
 * id, then send with that id.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.DominioBC;
import br.com.prinevex.bll.bc.TecladoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.util.RandomUtils;
import br.com.prinevex.dal.dao.ClienteDAO;
import br.com.prinevex.dal.dao.TecladoDAO;
import br.com.prinevex.dal.http.EnviarComando;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class TecladoBCImpl implements TecladoBC {

	private static final Logger log = Logger.getLogger(TecladoBCImpl.class);

	@Autowired
	private TecladoDAO tecladoDAO;

	@Autowired
	private DominioBC dominioBC;

	@Autowired
	private ClienteDAO clienteDAO;

	@Autowired
	private EnviarComando enviarComando;

	@Override
	public void realizarVinculoVeiculo(Long numContrato, Long equoid) throws PortalServicoException {
		log.debug("Iniciando: realizarVinculoVeiculo(" + numContrato + ", " + equoid + ")");
		// Contract linking runs before vehicle linking; if the first step throws, the vehicle is
		// never linked.
		vincularContratoGerenciadora(numContrato);
		vincularGerenciadoraVeiculo(equoid);
		log.debug("Encerrando: realizarVinculoVeiculo(" + numContrato + ", " + equoid + ")");
	}

	@Override
	public void testeTeclado(Long idGerenciadora, Long cntioid) throws PortalServicoException {
		log.debug("Iniciando: testeTeclado(" + idGerenciadora + ", " + cntioid + ")");

		// A null, zero or negative item id fails with code 0014 before anything is written.
		if (cntioid == null || cntioid <= 0) {
			throw new PortalServicoException("0014");
		}

		final Long BlackBox = 614L;
		// The update is skipped when no gerenciadora id is given, or when the id equals the
		// BlackBox constant.
		if (idGerenciadora != null && idGerenciadora.longValue() != BlackBox) {
			Integer affectedRows = atualizarTerceiraGerenciadora(cntioid, idGerenciadora);
			// Only a null count raises 0436; a count of zero just logs a warning inside
			// atualizarTerceiraGerenciadora.
			if (affectedRows == null) {
				throw new PortalServicoException("0436");
			}
		}

		log.debug("Encerrando: testeTeclado(" + idGerenciadora + ", " + cntioid + ")");
	}

	public Integer vincularContratoGerenciadora(Long numContrato) throws PortalServicoException {
		log.debug("Iniciando: vincularContratoGerenciadora(" + numContrato + ")");
		Integer affectedRows = null;
		try {
			affectedRows = tecladoDAO.vincularContratoGerenciadora(numContrato);
		} catch (Exception e) {
			log.error(e);
			throw new PortalServicoException("0438");
		}

		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}
		log.debug("Encerrando: vincularContratoGerenciadora(" + numContrato + ")");
		return affectedRows;
	}

	public Integer vincularGerenciadoraVeiculo(Long equoid) throws PortalServicoException {
		log.debug("Iniciando: vincularGerenciadoraVeiculo(" + equoid + ")");
		Integer affectedRows = null;
		try {
			// The three DAO calls run in this order inside one try, and the returned count comes
			// from the sync call alone; a failure in any of the three becomes code 0439.
			tecladoDAO.carregarFuncoes();
			tecladoDAO.vincularGerenciadoraVeiculo(equoid);
			affectedRows = tecladoDAO.sincronizarGerenciadoraVeiculo(equoid);
		} catch (Exception e) {
			log.error(e);
			throw new PortalServicoException("0439");
		}

		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}
		log.debug("Encerrando: vincularGerenciadoraVeiculo(" + equoid + ")");
		return affectedRows;
	}

	public Long buscarTerceiraGerenciadora(Long numContrato) throws PortalServicoException {
		log.debug("Iniciando: buscarTerceiraGerenciadora(" + numContrato + ")");
		Long nrGerenciadora = null;
		try {
			nrGerenciadora = tecladoDAO.buscarTerceiraGerenciadora(numContrato);
		} catch (IncorrectResultSizeDataAccessException e) {

			throw new PortalServicoException("Gerenciadora não encontrada");
		}
		log.debug("Encerrando: buscarTerceiraGerenciadora(" + numContrato + ")");
		return nrGerenciadora;
	}

	public Integer atualizarTerceiraGerenciadora(Long cntioid, Long nrGerenciadora) {
		log.debug("Iniciando: atualizarTerceiraGerenciadora(" + cntioid + ", " + nrGerenciadora + ")");
		Integer affectedRows;
		// There is no try here, so DAO exceptions propagate to callers such as testeTeclado.
		affectedRows = tecladoDAO.atualizarTerceiraGerenciadora(cntioid, nrGerenciadora);
		if (affectedRows == null || affectedRows <= 0) {
			log.warn("Nenhuma linha afetada.");
		}
		log.debug("Encerrando: atualizarTerceiraGerenciadora(" + cntioid + ", " + nrGerenciadora + ")");
		return affectedRows;
	}

	@Override
	public String salvarEnviarMsg(Long cntioid, String placa) throws PortalServicoException {
		log.info("Iniciando: salvarEEnviarMsg(" + cntioid + ", " + placa + ")");
		String randomMsg = gerarNovaMensagemAleatoria();
		// The database copy is upper-cased, while the keypad and the caller receive the message as
		// generated, in lower case; for example, 4kqz is stored as 4KQZ.
		Long idMsgPortal = inserirNovaMensagem(cntioid, randomMsg.toUpperCase());
		enviarMsgTeclado(placa, randomMsg, idMsgPortal);
		log.info("Encerrando: salvarEEnviarMsg(" + cntioid + ", " + placa + ")");
		return randomMsg;
	}

	@Override
	public List<String> validarMensagemTecladoGerenciadora(Long veioid, Date msgPdtInclusao) {
		log.info("Iniciando: validarMensagemTecladoGerenciadora(" + veioid + ", " + msgPdtInclusao + ")");
		Long clioid = null;
		List<String> rs = null;

		try {
			log.info("Tentando recuperar o id do cliente");
			// If the client id cannot be read, the method returns null at once without querying
			// messages.
			clioid = clienteDAO.buscaIdPorVeiculo(veioid);
		} catch (DataAccessException e) {
			log.error(e);
			return null;
		}

		try {
			log.info("Buscando a mensagem do teclado");
			// A failure here is logged and rs stays null, so callers get null whichever lookup
			// failed.
			rs = tecladoDAO.buscarCountMensagemTecladoGerenciadora(veioid, msgPdtInclusao, clioid);
		} catch (DataAccessException e) {
			log.error(e);
		}

		log.info("Encerrando: validarMensagemTecladoGerenciadora(" + veioid + ", " + msgPdtInclusao + ")");
		return rs;
	}

	@Override
	public Map<String, Object> buscarMensagemTecladoIntranet(Long cntioid) throws PortalServicoException {
		log.info("Iniciando: buscarMensagemTecladoIntranet(" + cntioid + ")");
		Map<String, Object> rs = new HashMap<String, Object>();

		try {
			// The empty map set above is always replaced here or discarded by the throw below, so
			// the caller only ever sees the DAO's map.
			rs = tecladoDAO.buscarMensagemTecladoIntranet(cntioid);
		} catch (DataAccessException e) {
			log.error(e);
			throw new PortalServicoException();
		}

		log.info("Encerrando: buscarMensagemTecladoIntranet(" + cntioid + ")");
		return rs;
	}

	public Long inserirNovaMensagem(Long cntioid, String randomMsg) throws PortalServicoException {
		log.info("Iniciando: inserirNovaMensagem(" + cntioid + ", " + randomMsg + ")");

		final Long returnedId = tecladoDAO.inserirNovaMensagem(cntioid, randomMsg);
		// Only a positive id counts as success; a null or non-positive id raises an exception, so
		// nothing is sent without a stored message.
		if (returnedId != null && returnedId > 0) {
			log.info("Encerrando: inserirNovaMensagem(" + cntioid + ", " + randomMsg + ")");
			return returnedId;
		} else {
			log.warn("Id nao retornado.");
			throw new PortalServicoException("Id nao retornado.");
		}
	}

	public void enviarMsgTeclado(String placa, String randomMsg, Long idMsgPortal) throws PortalServicoException {
		log.info("Iniciando: enviarMsgTeclado(" + placa + ", " + randomMsg + ", " + idMsgPortal + ")");
		// The URL lookup sits outside the try, so its failures are not turned into the
		// send-failure exception.
		String url = dominioBC.buscarURLxmlrpc();
		try {
			enviarComando.enviarMsgTeclado(placa, randomMsg, idMsgPortal, url);
		} catch (Exception e) {
			log.warn("Falha ao enviar mensagem");
			throw new PortalServicoException("Falha ao enviar mensagem");
		}
		log.info("Encerrando: enviarMsgTeclado(" + placa + ", " + randomMsg + ", " + idMsgPortal + ")");
	}

	/**
	 * Builds a four-character code from one digit followed by three lowercase letters, with each
	 * index taken from RandomUtils.randomWithRange given the string length minus one; for example,
	 * 7 then a, b, c gives 7abc.
	 */
	public String gerarNovaMensagemAleatoria() {
		StringBuilder nums = new StringBuilder();
		for (char ch = '0'; ch <= '9'; ++ch) {
			nums.append(ch);
		}

		StringBuilder chars = new StringBuilder();
		for (char ch = 'a'; ch <= 'z'; ++ch) {
			chars.append(ch);
		}

		String numerals = nums.toString();
		String alphabet = chars.toString();

		StringBuffer randomMsg = new StringBuffer();
		randomMsg.append(numerals.charAt(RandomUtils.randomWithRange(numerals.length() - 1)));
		randomMsg.append(alphabet.charAt(RandomUtils.randomWithRange(alphabet.length() - 1)));
		randomMsg.append(alphabet.charAt(RandomUtils.randomWithRange(alphabet.length() - 1)));
		randomMsg.append(alphabet.charAt(RandomUtils.randomWithRange(alphabet.length() - 1)));
		return randomMsg.toString();
	}

}

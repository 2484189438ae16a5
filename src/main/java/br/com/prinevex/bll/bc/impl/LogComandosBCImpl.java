package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.LogComandosBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.dao.LogComandosDAO;
import br.com.prinevex.dal.model.LogComandos;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

/**
 * Service over the command log. Most lookups log a wrong result size and return null instead of
 * throwing.
 */
@Service
public class LogComandosBCImpl implements LogComandosBC {

	private static final Logger log = Logger.getLogger(LogComandosBCImpl.class);

	@Autowired
	private LogComandosDAO logComandosDAO;

	
	@Override
	public LogComandos buscarStatus(Long ticket) {
		log.debug("Iniciando: buscarStatus(" + ticket + ")");
		LogComandos logComandos = null;
		try{
			// Returns null when no single row matches, so callers must handle null.
			logComandos = logComandosDAO.buscarStatus(ticket);
		} catch(IncorrectResultSizeDataAccessException e){
			// Se não encontrar, deve-se apenas exibir a mensagem de erro.
			log.error(e);
		}
		log.debug("Encerrando: buscarStatus(" + ticket + "). Retornando : " + logComandos);
		return logComandos;
	}


	@Override
	public Integer pesquisarComandosPendentes(Long veioid) throws PortalServicoException {
		log.debug("Iniciando: pesquisarComandosPendentes(" + veioid + ")");
		Integer count = null;
		try{
			// Unlike the other lookups here, a wrong result size throws "0601" instead of
			// returning null.
			count = logComandosDAO.pesquisarComandosPendentes(veioid);
		} catch(IncorrectResultSizeDataAccessException e){
			log.error(e);
			// Lança uma exceção de PortalServico em caso de falha.
			throw new PortalServicoException("0601");
		}
		log.debug("Encerrando: pesquisarComandosPendentes(" + veioid + ")");
		return count;
	}


	@Override
	public Date buscarDtEnvio(Long ticket) throws PortalServicoException {
		log.debug("Iniciando: buscarDtEnvio(" + ticket + ")");
		Date dataEnvio = null;
		try{
			dataEnvio = logComandosDAO.buscarDtEnvio(ticket);
		} catch(IncorrectResultSizeDataAccessException e){
			log.error(e);
			// Se não encontrar, deve-se apenas exibir a mensagem de erro.
		}
		log.debug("Encerrando: buscarDtEnvio(" + ticket + ")");
		return dataEnvio;
	}


	@Override
	public Integer cancelarComando(String esn, Long veioid, Long usuId) {
		log.debug ("Iniciando: cancelarComando(" + esn + ", " +  veioid + ", " + usuId + ")");
		Integer affectedRows = null;
		// A null or non-numeric esn throws NumberFormatException here, before either cancellation
		// runs.
		Long esnL = Long.valueOf(esn);
		try {
			affectedRows =  logComandosDAO.cancelarComando(esnL, veioid, usuId);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.error(e);
			// Se não encontrar, deve-se apenas exibir a mensagem de erro.
		}

		// Tenta cancelar um comando na Fila, caso ele exista.
		log.debug("cancelarComandoFila(" + esn + ", " + veioid + ", " + usuId + ")");
		Integer affectedRows2 = null;
		try{
			// Runs even when the first cancellation failed or matched nothing. The two attempts do
			// not depend on each other.
			affectedRows2 = logComandosDAO.cancelarComandoFila(esnL, veioid);
		} catch (IncorrectResultSizeDataAccessException e) {
			log.error(e);
			// Se não encontrar, deve-se apenas exibir a mensagem de erro.
		}
		// Soma as linhas afetadas pelo cancelamento do comando e do comando na fila.
		affectedRows = (affectedRows != null ? affectedRows : 0)
				+ (affectedRows2 != null ? affectedRows2 : 0);

		log.debug("Encerrando: cancelarComandoFila(" + esn  + ", " + usuId + ")");
		return affectedRows;
	}


	@Override
	public List<Long> buscarTickets(String esn) {
		log.debug("Iniciando: buscarTickets(" + esn + ")");
		List<Long> tickets = null;
		try {
			// Null here means a wrong result size, not an empty list. Callers must treat the two
			// differently.
			tickets =  logComandosDAO.buscarTickets(esn); 
		} catch (IncorrectResultSizeDataAccessException e) {
			log.error(e);
			// Se não encontrar, deve-se apenas exibir a mensagem de erro.
		}
		log.debug("Encerrando: buscarTickets(" + esn + "). Retornando : " + tickets);
		return tickets;
	}


}

package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.DominioBC;
import br.com.prinevex.dal.dao.DominioDAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

/**
 * Service over DominioDAO for configured values. Only the command expiration time has a fallback;
 * every other lookup returns what the DAO gives and lets its exceptions propagate unchanged.
 */
@Service
public class DominioBCImpl implements DominioBC {

	private static final Logger log = Logger.getLogger(DominioBCImpl.class);

	@Autowired
	private DominioDAO dominioDAO;

	/**
	 * Obtém o tempo de expiracao para um comando no sistema de central de comandos.
	 */
	@Override
	public Integer buscarTempoComandoExpiracao() {
		log.debug("Iniciando: buscarTempoComandoExpiracao()");
		Integer tmpExpiracao;
		try {
			// IncorrectResultSizeDataAccessException covers both zero rows and several rows.
			// Either way the value falls back to 30. Any other DataAccessException propagates to
			// the caller.
			tmpExpiracao =  dominioDAO.buscarTempoComandoExpiracao();
		} catch (IncorrectResultSizeDataAccessException e) {
			log.warn("Nenhum valor encontrado. Utilizando o tempo de expiracao default.");
			// Se nenhum valor for encontrado, usar o valor padrao de 30.
			tmpExpiracao = 30;
		}
		log.debug("Encerrando: buscarTempoComandoExpiracao()");
		return tmpExpiracao;
	}

	/**
	 * Obtém as URLs do servidor de comandos
	 */
	@Override
	public List<String> buscarURLServidorComandos() {
		log.debug("Iniciando: buscarURLServidorComandos()");
		// The list is returned exactly as the DAO builds it. No filtering, ordering or null check
		// happens here.
		List<String> urlProps = dominioDAO.buscarURLServidorComandos();
		log.debug("Encerrando: buscarURLServidorComandos()");
		return urlProps;
	}

	/**
	 * Busca a URL do servidor de comandos
	 */
	@Override
	public String buscarURLxmlrpc() {
		log.debug("Iniciando: buscarURLxmlrpc()");
		String url =  dominioDAO.buscarURLxmlrpc();
		log.debug("Encerrando: buscarURLxmlrpc()");
		return url;
	}

	/**
	 * Busca a URL do servidor de comandos de acesso GERAL.
	 */
	@Override
	public String buscarURLGeralxmlrpc() {
		log.debug("Iniciando: buscarURLGeralxmlrpc()");
		String url =  dominioDAO.buscarURLGeralxmlrpc();
		log.debug("Encerrando: buscarURLGeralxmlrpc()");
		return url;
	}	

	/**
	 * Busca a URL para o login da Cargotrack
	 */
	@Override
	public String buscarURLCargoTracckLogin() {
		log.debug("Iniciando: buscarURLCargoTracckLogin()");
		String url =  dominioDAO.buscarURLCargoTracckLogin();
		log.debug("Encerrando: buscarURLCargoTracckLogin()");
		return url;
	}

	/**
	 * Busca a URL para Ativar a chave da Cargotrack
	 */
	@Override
	public String buscarURLCargoTracckAtivar() {
		log.debug("Iniciando: buscarURLCargoTracckAtivar()");
		String url =  dominioDAO.buscarURLCargoTracckAtivar();
		log.debug("Encerrando: buscarURLCargoTracckAtivar()");
		return url;
	}

	/**
	 * Busca a URL para a localização da chave da Cargotrack
	 */
	@Override
	public String buscarURLCargoTracckPosicao() {
		log.debug("Iniciando: buscarURLCargoTracckPosicao()");
		String url =  dominioDAO.buscarURLCargoTracckPosicao();
		log.debug("Encerrando: buscarURLCargoTracckPosicao()");
		return url;
	}

	/**
	 * Busca a URL para a disponibilidade de rede da Chave da Cargotrack
	 */
	@Override
	public String buscarURLCargoTracckDisponivel() {
		log.debug("Iniciando: buscarURLCargoTracckDisponivel()");
		String url =  dominioDAO.buscarURLCargoTracckDisponivel();
		log.debug("Encerrando: buscarURLCargoTracckDisponivel()");
		return url;
	}

	/**
	 * Busca a URL de resposta (callBack) de requisições da Cargotrack
	 */
	@Override
	public String buscarURLCTCallback() {
		log.debug("Iniciando: buscarURLCTCallback()");
		String url =  dominioDAO.buscarURLCTCallback();
		log.debug("Encerrando: buscarURLCTCallback()");
		return url;
	}

}

/*
 * Service-order queries: pesquisarDados loads an order and checks that the whole chain of
 * contract, vehicle, equipment, version and project is filled in, while the three other lookups
 * return a fallback value instead of failing when the query yields a wrong number of rows. Only
 * pesquisarDados throws PortalServicoException.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.OrdemServicoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.util.IdUtils;
import br.com.prinevex.dal.dao.OrdemServicoDAO;
import br.com.prinevex.dal.model.OrdemServico;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class OrdemServicoBCImpl implements OrdemServicoBC {

	private static final Logger log = Logger.getLogger(OrdemServicoBCImpl.class);

	@Autowired
	private OrdemServicoDAO ordemServicoDAO;


	/**
	 * Método para buscar a ordem de serviço e validar os seus dados.
	 */
	@Override
	public OrdemServico pesquisarDados(Long id) throws PortalServicoException {
		log.debug("Iniciando: buscarOs(" + id + ")");
		OrdemServico os = null;
		try{
			// A wrong row count is logged and rethrown as code "0602"; other exceptions from the
			// DAO propagate unchanged.
			os = ordemServicoDAO.buscarOs(id);
		}catch(IncorrectResultSizeDataAccessException e){
			log.error(e);
			// Lança uma exceção de PortalServico em caso de falha.
			throw new PortalServicoException("0602");
		}
		// The || chain short-circuits left to right, so each null check guards the getters after
		// it; for example, when getVeiculo() returns null the chain stops there before reading the
		// vehicle's id or plate. StringUtils.hasText rejects null, empty and whitespace-only
		// plates and project names. Any failing link throws "0603".
		if(!IdUtils.isValid(os.getId()) || 
				os.getContrato() == null || 
				(!IdUtils.isValid(os.getContrato().getNumero())) || 
				os.getContrato().getTipoContrato() == null ||
				os.getContrato().getVeiculo() == null ||
				(!IdUtils.isValid(os.getContrato().getVeiculo().getId())) ||
				(!StringUtils.hasText(os.getContrato().getVeiculo().getPlaca())) ||
				os.getContrato().getEquipamento() == null ||
				(!IdUtils.isValid(os.getContrato().getEquipamento().getId())) ||
				os.getContrato().getEquipamento().getVersao() == null ||
				(!IdUtils.isValid(os.getContrato().getEquipamento().getVersao().getId())) ||
				os.getContrato().getEquipamento().getVersao().getProjeto() == null ||
				(!IdUtils.isValid(os.getContrato().getEquipamento().getVersao().getProjeto().getId())) ||
				(!StringUtils.hasText(os.getContrato().getEquipamento().getVersao().getProjeto().getNome()))){
			throw new PortalServicoException ("0603");
		}
		log.debug("Encerrando: buscarOs(" + id + ") : " + os.toString());
		return os;
	}


	@Override
	public Long buscarRefAcessorio(Long ordoid, Long obroid) {
		log.debug("Iniciando: buscarRefAcessorio(" + ordoid +  ", " + obroid + ")");
		Long consrefioid;
		try{
			consrefioid = ordemServicoDAO.buscarRefAcessorio(ordoid, obroid);
		}catch(IncorrectResultSizeDataAccessException e){
			// Apenas registra o erro
			log.error(e);
			// Falls back to 0L, not null, so a missing reference reaches the caller as a number.
			consrefioid = 0L;
		}
		log.debug("Encerrando: buscarRefAcessorio(" + ordoid +  ", " + obroid + ")");
		return consrefioid;
	}


	@Override
	public String buscarEsn(Long ordoid) {
		log.debug("Iniciando: buscarEsn(" + ordoid + ")");
		String esn;
		try{
			esn = ordemServicoDAO.buscarEsn(ordoid);
		}catch(IncorrectResultSizeDataAccessException e){
			// Apenas registra o erro
			log.error(e);
			// Here and in buscarIdEquipamento the fallback is null, so callers must check for it.
			esn = null;
		}
		log.debug("Encerrando: buscarEsn(" + ordoid + ")");
		return esn;
	}


	@Override
	public Integer buscarIdEquipamento(String placa) {
		log.debug("Iniciando: buscar id do equipamento por placa (" + placa + ")");
		Integer idEquipamento;
		try{
			idEquipamento = ordemServicoDAO.buscarIdEquipamento(placa);
		}catch(IncorrectResultSizeDataAccessException e){
			// Apenas registra o erro
			log.error(e);
			idEquipamento = null;
		}
		log.debug("Encerrando: buscar id do equipamento pela placa (" + placa + ")");
		return idEquipamento;
	}


}

package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.OrdemServico;

public interface OrdemServicoBC {

	public OrdemServico pesquisarDados(Long idOrdemServico) throws PortalServicoException;
	public Long buscarRefAcessorio(Long idEquipamentoAcessorio, Long idReferenciaAcessorio);
	public String buscarEsn(Long idEquipamento);
	/**
	 * Returns the equipment id as an Integer, while buscarEsn takes it as a Long.
	 */
	public Integer buscarIdEquipamento(String message);
}

package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.OrdemServico;

public interface OrdemServicoBC {

	public OrdemServico pesquisarDados(Long idOrdemServico) throws PortalServicoException;
	public Long buscarRefAcessorio(Long ordoid, Long obroid);
	public String buscarEsn(Long ordoid);
	/**
	 * Returns the equipment type id of the vehicle with this plate as an Integer.
	 */
	public Integer buscarIdEquipamento(String placa);
}

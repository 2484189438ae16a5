package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Contrato;

public interface ContratoBC {

	/**
	 * Declares no PortalServicoException, unlike the other two methods here.
	 */
	public Integer atualizaDataExpiracao30min(final Contrato contratoTeste);

	public Contrato obterDadosCT(final Long idContrato) throws PortalServicoException;

	public Contrato obterDadosAtivacao(Long id, Long idEquip) throws PortalServicoException;

}

/*
 * Reads contract data by cntioid or by serial and contract number; only atualizaDataExpiracao30min
 * returns an Integer and declares no PortalServicoException.
 */
package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Contrato;

public interface ContratoBC {

	public Integer atualizaDataExpiracao30min(final Contrato contratoTeste);

	public Contrato obterDadosCT(final Long cntioid) throws PortalServicoException;

	public Contrato obterDadosAtivacao(Long serial, Long numeroContrato) throws PortalServicoException;

}

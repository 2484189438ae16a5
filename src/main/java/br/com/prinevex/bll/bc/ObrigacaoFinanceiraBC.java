package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

public interface ObrigacaoFinanceiraBC {

	public List<ObrigacaoFinanceira> listarNaoExcluidas(Long numeroContrato) throws PortalServicoException;

	public ObrigacaoFinanceira buscarObrigacaoFinanceira(Long idTipoTeste) throws PortalServicoException;

    /**
     * Returns only a Long for the lookup by service order, while buscarObrigacaoFinanceira returns
     * the whole record.
     */
    public Long buscarObrigacaoFinanceiraCT(Long osId, Long ofId) throws PortalServicoException;
}

package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

public interface ObrigacaoFinanceiraBC {

	public List<ObrigacaoFinanceira> listarNaoExcluidas(Long idContrato) throws PortalServicoException;

	public ObrigacaoFinanceira buscarObrigacaoFinanceira(Long id) throws PortalServicoException;

    /**
     * Returns only a Long for the contract-scoped lookup, while buscarObrigacaoFinanceira returns
     * the whole record.
     */
    public Long buscarObrigacaoFinanceiraCT(Long idContrato, Long id) throws PortalServicoException;
}

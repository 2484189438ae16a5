package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

public interface TipoObrigacaoTesteBC {

    /**
     * Same contract-id input and list result as ObrigacaoFinanceiraBC.listarNaoExcluidas.
     */
    List<ObrigacaoFinanceira> listarObrFinNaoExcluidas(Long idContrato) throws PortalServicoException;

}

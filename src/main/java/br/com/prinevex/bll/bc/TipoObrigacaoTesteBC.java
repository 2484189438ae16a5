package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ObrigacaoFinanceira;

import java.util.List;

public interface TipoObrigacaoTesteBC {

    /**
     * Same list result as ObrigacaoFinanceiraBC.listarNaoExcluidas, keyed by the test type id.
     */
    List<ObrigacaoFinanceira> listarObrFinNaoExcluidas(Long idTipoTeste) throws PortalServicoException;

}

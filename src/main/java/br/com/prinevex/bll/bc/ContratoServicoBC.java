/*
 * Queries keyed by contract number or service order; none of them declares a checked exception.
 */
package br.com.prinevex.bll.bc;

import java.util.List;

public interface ContratoServicoBC {
    public Integer buscarPorta(Long numeroContrato, Long tipoTesteId);

    List<String> buscarSeriaisTrava5Roda(Long numeroOrdem);

    boolean validarObrigacaoFinanceiraTrava5RodaInteligente(Long numeroOrdem);

}

package br.com.prinevex.bll.bc;

import java.util.List;

/**
 * None of these methods declares PortalServicoException.
 */
public interface ContratoServicoBC {
    public Integer buscarPorta(Long idContrato, Long idServico);

    List<String> buscarSeriaisTrava5Roda(Long idContrato);

    boolean validarObrigacaoFinanceiraTrava5RodaInteligente(Long idServicoEquipamento);

}

package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

public interface EquipamentoComandosTesteBC {

    /**
     * Only idTeste is final; final on interface parameters does not bind implementations.
     */
    EquipamentoComandosTeste buscarEstrutura(final Long idTeste, Long idOrdemServico, Long tipo, Long idEquipamento) throws PortalServicoException;

}

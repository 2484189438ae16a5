package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

public interface EquipamentoComandosTesteBC {

    /**
     * Only codProjeto is final; final on interface parameters does not bind implementations.
     */
    EquipamentoComandosTeste buscarEstrutura(final Long codProjeto, Long codVersao, Long codTipoTeste, Long codEquClasse) throws PortalServicoException;

}

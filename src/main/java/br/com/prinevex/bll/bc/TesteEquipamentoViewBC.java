package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.TesteEquipamentoView;

import java.util.List;

public interface TesteEquipamentoViewBC {
    /**
     * Keyed by the service order id and returns a list of equipment test views.
     */
    public List<TesteEquipamentoView> pesquisarTestesEquipamento(Long ordoid) throws PortalServicoException;
}

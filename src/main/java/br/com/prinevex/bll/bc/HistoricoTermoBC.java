/*
 * Inserts one HistoricoTermo with an ObservacaoEnum and returns an Integer, reporting failure
 * through PortalServicoException.
 */
package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.HistoricoTermo;
import br.com.prinevex.dal.model.enums.ObservacaoEnum;

public interface HistoricoTermoBC {

    Integer inserirHistorico(HistoricoTermo historicoTermo, ObservacaoEnum observacao) throws PortalServicoException;

}

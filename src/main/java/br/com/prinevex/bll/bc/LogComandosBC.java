/*
 * Command-log queries keyed by ticket, vehicle id or esn; only pesquisarComandosPendentes and
 * buscarDtEnvio declare PortalServicoException.
 */
package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.LogComandos;

import java.util.Date;
import java.util.List;

public interface LogComandosBC {
    LogComandos buscarStatus(Long ticket);

    Integer pesquisarComandosPendentes(Long veioid) throws PortalServicoException;

    Date buscarDtEnvio(Long ticket) throws PortalServicoException;

    List<Long> buscarTickets(String esn);

    /**
     * Needs both the esn and the vehicle id, plus the acting user id.
     */
    Integer cancelarComando(String esn, Long veioid, Long usuId);
}

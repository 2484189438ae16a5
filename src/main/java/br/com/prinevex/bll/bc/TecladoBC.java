package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface TecladoBC {

    public void realizarVinculoVeiculo(Long idTeste, Long idEquip) throws PortalServicoException;

    public void testeTeclado(Long idEquip, Long tipotesteTeclado) throws PortalServicoException;

    public String salvarEnviarMsg(Long idEquip, String mensagem) throws PortalServicoException;

    /**
     * Takes a ticket id and a send date, and is the only method here that declares no
     * PortalServicoException.
     */
    public List<String> validarMensagemTecladoGerenciadora(Long idTicket, Date dtEnvio);

    public Map<String, Object> buscarMensagemTecladoIntranet(Long idTeste) throws PortalServicoException;

}

package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface TecladoBC {

    public void realizarVinculoVeiculo(Long numContrato, Long equoid) throws PortalServicoException;

    public void testeTeclado(Long idGerenciadora, Long cntioid) throws PortalServicoException;

    public String salvarEnviarMsg(Long cntioid, String placa) throws PortalServicoException;

    /**
     * Takes a vehicle id and a send date, and is the only method here that declares no
     * PortalServicoException.
     */
    public List<String> validarMensagemTecladoGerenciadora(Long veioid, Date msgPdtInclusao);

    public Map<String, Object> buscarMensagemTecladoIntranet(Long cntioid) throws PortalServicoException;

}

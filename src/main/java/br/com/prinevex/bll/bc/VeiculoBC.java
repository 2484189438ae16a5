package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

public interface VeiculoBC {
    public Integer buscarRPMMaximo(Long idOrdemServico) throws PortalServicoException;
    
    /**
     * buscarVeioid (by plate) and buscarVeioId (by service order) differ only in letter case and
     * parameter type.
     */
    public Long buscarVeioid(String placa)throws PortalServicoException;
    
    public Long buscarVeioId(Long ordemServico)throws PortalServicoException;
    
    public Integer updateRPMMaximo(Long rpmMaximo, Long idVeioid);
    
    public Long buscarVeioIdByOs(Long idOrdemServico) throws PortalServicoException;
}

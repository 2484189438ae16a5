package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

public interface VeiculoBC {
    public Integer buscarRPMMaximo(Long veioid) throws PortalServicoException;
    
    /**
     * buscarVeioid (by plate) and buscarVeioId (by test) differ only in letter case and
     * parameter type.
     */
    public Long buscarVeioid(String placa)throws PortalServicoException;
    
    public Long buscarVeioId(Long cntioid)throws PortalServicoException;
    
    public Integer updateRPMMaximo(Long veioid, Long rpmMax);
    
    public Long buscarVeioIdByOs(Long ordoid) throws PortalServicoException;
}

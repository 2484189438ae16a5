package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

import java.util.Map;

/**
 * Both calls take the plate and a serial or mac, and return their results as string maps.
 */
public interface AutorizarTabletBC {
    Map<String, String> verificarAutorizacaoMDT(String placa, String serial) throws PortalServicoException;

    Map<String, String> autorizarMDT(String placa, String mac) throws PortalServicoException;
}

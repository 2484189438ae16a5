package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

import java.util.Map;

/**
 * Both calls take a serial and model and return their results as string maps.
 */
public interface AutorizarTabletBC {
    Map<String, String> verificarAutorizacaoMDT(String serial, String modelo) throws PortalServicoException;

    Map<String, String> autorizarMDT(String serial, String modelo) throws PortalServicoException;
}

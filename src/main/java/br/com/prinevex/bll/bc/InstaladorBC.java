package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Instalador;

public interface InstaladorBC {
    /**
     * The lookup needs both the installer id and a CPF.
     */
    public Instalador buscarInstalador(Long repoid, String cpf) throws PortalServicoException;
}

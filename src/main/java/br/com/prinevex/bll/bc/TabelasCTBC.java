package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

public interface TabelasCTBC {
    public Integer inserirAtributoEquipamentoCT(String serial) throws PortalServicoException;

    public Integer inserirStatusRetornoEquipamentoCT(Long idContrato, String serial, String codigoCT, Long idCT,
            String msgCT) throws PortalServicoException;

    public Integer buscarQuantidadePosicoes(String serial) throws PortalServicoException;

    /**
     * Updates are keyed by serial, while inserirStatusRetornoEquipamentoCT also takes a contract
     * id and a CT id.
     */
    public Integer atualizarStatusRetornoEquipamentoCT(String serial, String codigoCT, Long nut, String msgCT)
            throws PortalServicoException;
}

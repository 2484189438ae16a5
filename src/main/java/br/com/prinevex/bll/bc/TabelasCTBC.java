package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;

public interface TabelasCTBC {
    public Integer inserirAtributoEquipamentoCT(String nrSerie) throws PortalServicoException;

    public Integer inserirStatusRetornoEquipamentoCT(Long equoid, String status, String protocolo, Long conServicoId,
            String apiKey) throws PortalServicoException;

    public Integer buscarQuantidadePosicoes(String ccid) throws PortalServicoException;

    /**
     * Updates are keyed by srectoid, while inserirStatusRetornoEquipamentoCT takes an equipment id
     * and a contract service id.
     */
    public Integer atualizarStatusRetornoEquipamentoCT(String status, String protocolo, Long srectoid, String api_key)
            throws PortalServicoException;
}

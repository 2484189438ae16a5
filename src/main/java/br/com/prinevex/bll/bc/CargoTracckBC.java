/*
 * Declares the calls made to the CargoTracck service. Installer authentication, availability,
 * activation and position lookups return a RestResponse, while gravarStatusAtivacao returns void,
 * so a caller learns of its failure only through PortalServicoException.
 */
package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.http.pojo.RestResponse;
import br.com.prinevex.dal.model.Contrato;

public interface CargoTracckBC {

	public RestResponse autenticarInstalador(Contrato contrato, Long idUsuario, String cpfCnpjInstalador, Long idTesteProjeto) throws PortalServicoException;

	public RestResponse verificarDisponibilidade(Contrato contrato, Long idUsuario, String api_key) throws PortalServicoException;

	public RestResponse ativar(Contrato contrato, Long idUsuario, String api_key) throws PortalServicoException;

	/**
	 * buscarPosicao is the only call that takes no Contrato or user id; it is keyed by api_key and
	 * ccid alone.
	 */
	public RestResponse buscarPosicao(String api_key, String ccid) throws PortalServicoException;

	public void gravarStatusAtivacao(Long nrSerie, Long conServicoId, Integer rf, String status, String api_key,Long nrContrato,String protocolo, Long idUsuario,Long equoid,Long srectoid) throws PortalServicoException;
}

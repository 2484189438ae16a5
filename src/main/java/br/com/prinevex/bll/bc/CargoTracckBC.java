package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.http.pojo.RestResponse;
import br.com.prinevex.dal.model.Contrato;

/**
 * Contract-based calls return a RestResponse; gravarStatusAtivacao returns nothing, so its
 * failures surface only as the declared exception.
 */
public interface CargoTracckBC {

	public RestResponse autenticarInstalador(Contrato contrato, Long idTeste, String serialRST, Long idOrcamentoVeiculo) throws PortalServicoException;

	public RestResponse verificarDisponibilidade(Contrato contrato, Long idOrcamentoVeiculo, String serialRST) throws PortalServicoException;

	public RestResponse ativar(Contrato contrato, Long idOrcamentoVeiculo, String serialRST) throws PortalServicoException;

	public RestResponse buscarPosicao(String serialRST, String ccid) throws PortalServicoException;

	/**
	 * Ten positional arguments, many of them Long ids; keep the declared order, since swapped ids
	 * still compile.
	 */
	public void gravarStatusAtivacao(Long idContrato, Long idTeste, Integer statusCodigo, String statusDescricao, String requestDados,Long user,String serializeMsg, Long idvei,Long idTestTasy,Long idEquip) throws PortalServicoException;
}

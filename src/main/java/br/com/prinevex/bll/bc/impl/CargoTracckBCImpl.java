/*
 * Drives the CargoTracck activation steps for a contract's equipment: authenticating the
 * installer, checking availability, activating, and reading positions, all through
 * CargoTracckClient. The api_key carried in the authentication response is the key the other calls
 * take as a parameter. Every RestClientException becomes PortalServicoException "0610". When a
 * response code is not the expected one, gravarStatusAtivacao records status "N" and the method
 * returns null, so a null return means the flow stopped and its status has already been written. A
 * successful activation records "R" with the returned protocol. gravarStatusAtivacao writes the CT
 * tables and a history entry each time it runs.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.CargoTracckBC;
import br.com.prinevex.bll.bc.DominioBC;
import br.com.prinevex.bll.bc.HistoricoTermoBC;
import br.com.prinevex.bll.bc.TabelasCTBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.util.IdUtils;
import br.com.prinevex.dal.http.CargoTracckClient;
import br.com.prinevex.dal.http.pojo.AtivarEquipamentoRequest;
import br.com.prinevex.dal.http.pojo.RestResponse;
import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.Equipamento;
import br.com.prinevex.dal.model.HistoricoTermo;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.ObservacaoEnum;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;

@Component
public class CargoTracckBCImpl implements CargoTracckBC {

	private static final Logger log = Logger.getLogger(CargoTracckBCImpl.class);

	@Autowired
	private CargoTracckClient cargoTracckClient;
		
	@Autowired
	private DominioBC dominioBC;

	@Autowired
	private TabelasCTBC tabelasCTBC;

	@Autowired
	private HistoricoTermoBC historicoTermoBC;

	/**
	 * The contract must already have its equipment and the equipment's status loaded, because the
	 * "0002" branch reads the serial, id and status id from them.
	 */
	@Override
	public RestResponse autenticarInstalador(Contrato contrato, Long idUsuario, String cpfCnpjInstalador, Long idTesteProjeto) throws PortalServicoException {
		log.info("Iniciando: autenticarInstalador(" + contrato + ", " + idUsuario + ", " + cpfCnpjInstalador + ", " + idTesteProjeto + ")");

		RestResponse resp = null;
		try {
			resp = cargoTracckClient.autenticarInstalador(cpfCnpjInstalador);
		} catch (RestClientException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}

		/* Regra aplicada apenas ao projeto 80 com o codigo de retorno 0002 */
		if (idTesteProjeto == 80 && "0002".equals(resp.getCodigo())) {
			// Here the api_key comes from the response, because the caller has none yet.
			// idTesteProjeto must be non-null, since the comparison with 80 unboxes it. For any
			// other project or code the response is returned unchanged.
			gravarStatusAtivacao(contrato.getEquipamento().getNrSerie()
					, null
					, 999
					, "N"
					, resp.getRetorno().getApi_key()
					, contrato.getNumero()
					, ""
					, idUsuario
					, contrato.getEquipamento().getId()
					, contrato.getEquipamento().getStatus().getId());

			log.info("Encerrando: autenticarInstalador(" + contrato + ", " + idUsuario + ", " + cpfCnpjInstalador + ", " + idTesteProjeto + ")");
			return null;
		}

		log.info("Encerrando: autenticarInstalador(" + contrato + ", " + idUsuario + ", " + cpfCnpjInstalador + ", " + idTesteProjeto + ")");
		return resp;
	}

	@Override
	public RestResponse verificarDisponibilidade(Contrato contrato, Long idUsuario, String api_key) throws PortalServicoException {
		log.info("Iniciando: verificarDisponibilidade(" + contrato + ", " + idUsuario + ", " + api_key + ")");

		RestResponse resp = null;
		try {
			resp = cargoTracckClient.verificarDisponibilidade(api_key
					, contrato.getEquipamento().getLinha().getIccid());
		} catch (RestClientException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}

		// Only "0003" lets the check go on. Any other code, a null code included, records "N" and
		// returns null before the local position count is read.
		if (!"0003".equals(resp.getCodigo())) {

			gravarStatusAtivacao(contrato.getEquipamento().getNrSerie()
					, null
					, 999
					, "N"
					, api_key
					, contrato.getNumero()
					, ""
					, idUsuario
					, contrato.getEquipamento().getId()
					, contrato.getEquipamento().getStatus().getId());

			log.info("Encerrando: verificarDisponibilidade(" + contrato + ", " + idUsuario + ", " + api_key + ")");
			return null;
		}

		// This is the local position count for the same ICCID that was sent to the remote service,
		// and the next check compares the two.
		Integer qtdPosicoes = tabelasCTBC.buscarQuantidadePosicoes(contrato.getEquipamento().getLinha().getIccid());

		// Records status "N" and returns null when the remote count is greater than the local
		// count for this ICCID. For example, 5 against 4 returns null, while 4 against 4 returns
		// resp.
		if (resp.getPosicoes() > qtdPosicoes) {

			gravarStatusAtivacao(contrato.getEquipamento().getNrSerie()
					, null
					, 999
					, "N"
					, api_key
					, contrato.getNumero()
					, ""
					, idUsuario
					, contrato.getEquipamento().getId()
					, contrato.getEquipamento().getStatus().getId());

			log.info("Encerrando: verificarDisponibilidade(" + contrato + ", " + idUsuario + ", " + api_key + ")");
			return null;
		}

		log.info("Encerrando: verificarDisponibilidade(" + contrato + ", " + idUsuario + ", " + api_key + ")");
		return resp;
	}

	@Override
	public RestResponse ativar(Contrato contrato, Long idUsuario, String api_key) throws PortalServicoException {
		log.info("Iniciando: ativar(" + contrato + ", " + idUsuario + ", " + api_key + ")");

		RestResponse resp = null;

		// This base URL is extended into both the success and the failure callbacks below.
		String callback = dominioBC.buscarURLCTCallback();

		AtivarEquipamentoRequest req = new AtivarEquipamentoRequest();

		req.setApi_key(api_key);
		req.setCcid(contrato.getEquipamento().getLinha().getIccid());
		req.setCod_local(String.valueOf(contrato.getCodLocalInstalacao()));
		// If the contract type has no company id, "396" is sent instead.
		req.setCompany_id(contrato.getTipoContrato().getCompanyId() != null
				? contrato.getTipoContrato().getCompanyId()
				: "396");
		req.setDescricao_seguradora(contrato.getTipoContrato().getDescricao());
		req.setId_seguradora(String.valueOf(contrato.getTipoContrato().getId()));
		req.setPlaca(contrato.getVeiculo().getPlaca());
		// The "999" sent here matches the rf value of 999 that every gravarStatusAtivacao call in
		// this class passes.
		req.setRf("999");
		// Both callbacks carry the ICCID and the api_key, so whatever receives them can tell which
		// activation they refer to.
		req.setSuccess_callback_url(
				buildCallbackSucesso(callback, contrato.getEquipamento().getLinha().getIccid(), api_key));
		req.setError_callback_url(
				buildCallbackFalha(callback, contrato.getEquipamento().getLinha().getIccid(), api_key));

		try {
			resp = cargoTracckClient.ativarEquipamento(req);
		} catch (RestClientException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}

		// Only "0005" counts as success. Any other code still records the protocol from the
		// response along with status "N".
		if (!"0005".equals(resp.getCodigo())) {

			gravarStatusAtivacao(contrato.getEquipamento().getNrSerie()
					, null
					, 999
					, "N"
					, api_key
					, contrato.getNumero()
					, resp.getProtocolo()
					, idUsuario
					, contrato.getEquipamento().getId()
					, contrato.getEquipamento().getStatus().getId());

			log.info("Encerrando: ativar(" + contrato + ", " + idUsuario + ", " + api_key + ")");
			return null;
		}

		log.info("Ativacao realizada com sucesso");

		// On success the same record gets status "R" and the protocol that came back from
		// activation.
		gravarStatusAtivacao(contrato.getEquipamento().getNrSerie()
				, null
				, 999
				, "R"
				, api_key
				, contrato.getNumero()
				, resp.getProtocolo()
				, idUsuario
				, contrato.getEquipamento().getId()
				, contrato.getEquipamento().getStatus().getId());

		log.info("Encerrando: ativar(" + contrato + ", " + idUsuario + ", " + api_key + ")");
		return resp;
	}

	/**
	 * A plain pass-through that records no status and returns whatever the client gives back, null
	 * included.
	 */
	@Override
	public RestResponse buscarPosicao(String api_key, String ccid) throws PortalServicoException {
		log.info("Iniciando: buscarPosicao(" + api_key + ", " + ccid + ")");

		RestResponse resp = null;

		try {
			resp = cargoTracckClient.buscarPosicao(api_key, ccid);
		} catch (RestClientException e) {
			log.error(e);
			throw new PortalServicoException("0610");
		}

		log.info("Encerrando: buscarPosicao(" + api_key + ", " + ccid + ")");
		return resp;
	}

	/**
	 * Always inserts the equipment attribute row for the serial first. If srectoid passes
	 * IdUtils.isValid, the existing status row is updated; otherwise a new row is inserted keyed
	 * by equoid and conServicoId. Either way it ends by adding a history entry with MSG006. Every
	 * caller in this class passes null for conServicoId.
	 */
	@Override
	public void gravarStatusAtivacao(Long nrSerie, Long conServicoId, Integer rf, String status, String api_key
			, Long nrContrato, String protocolo, Long idUsuario, Long equoid, Long srectoid) throws PortalServicoException {
		log.info("Iniciando: gravarStatusAtivacao");

		log.debug("Inserindo no atributo equipamento CT");
		tabelasCTBC.inserirAtributoEquipamentoCT(String.valueOf(nrSerie));

		if (IdUtils.isValid(srectoid)) {
			log.debug("Atualizando status retorno equipamento CT");
			tabelasCTBC.atualizarStatusRetornoEquipamentoCT(status, protocolo, srectoid, api_key);
		} else {
			log.debug("Inserindo status retorno equipamento CT");
			tabelasCTBC.inserirStatusRetornoEquipamentoCT(equoid, status, protocolo, conServicoId, api_key);
		}

		// The history entry gets a Contrato and a Usuario built from their ids alone, and the
		// serial is attached through a new Equipamento.
		HistoricoTermo historico = new HistoricoTermo(new Contrato(nrContrato), new Usuario(idUsuario));
		historico.getContrato().setEquipamento(new Equipamento(nrSerie));

		log.debug("Inserindo historico");
		historicoTermoBC.inserirHistorico(historico, ObservacaoEnum.MSG006);

		log.info("Encerrando: gravarStatusAtivacao");
	}

	/**
	 * Values are appended without URL encoding. For example, base "U", ccid "8955" and api_key "k"
	 * give "U?acao=retornoAtivacao&status=sucesso&ccid=8955&apikey=k".
	 */
	public String buildCallbackSucesso(String url, String ccid, String api_key) {
		StringBuilder callback = new StringBuilder();
		callback.append(url);
		callback.append("?acao=retornoAtivacao&status=sucesso&ccid=");
		callback.append(ccid).append("&apikey=").append(api_key);
		return callback.toString();
	}

	/**
	 * Same layout as the success URL with status=falha, and the URL always ends with the literal
	 * "&motivo=_MOTIVO".
	 */
	public String buildCallbackFalha(String url, String ccid, String api_key) {
		StringBuilder callback = new StringBuilder();
		callback.append(url);
		callback.append("?acao=retornoAtivacao&status=falha&ccid=");
		callback.append(ccid).append("&apikey=").append(api_key).append("&motivo=_MOTIVO");
		return callback.toString();
	}
}

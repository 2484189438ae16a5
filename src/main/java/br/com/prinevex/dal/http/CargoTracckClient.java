package br.com.prinevex.dal.http;

import br.com.prinevex.bll.bc.DominioBC;
import br.com.prinevex.dal.http.pojo.AtivarEquipamentoRequest;
import br.com.prinevex.dal.http.pojo.RestResponse;

import java.net.URI;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Cliente dos servicos REST do CargoTracck. As URLs vem do DominioBC a cada chamada; erros de
 * comunicacao chegam ao chamador como RestClientException.
 */
@Component
public class CargoTracckClient {

	private static final Logger log = Logger.getLogger(CargoTracckClient.class);

	@Autowired
	private RestTemplate restTemplate;

	@Autowired
	private DominioBC dominioBC;

	/**
	 * Envia {"cpf_cnpj": "..."} para a URL de login.
	 */
	public RestResponse autenticarInstalador(String cpfCnpj) throws RestClientException {
		log.debug("Iniciando: autenticarInstalador(" + cpfCnpj + ")");
		String url = dominioBC.buscarURLCargoTracckLogin();
		RestResponse resp = restTemplate.postForObject(url, Collections.singletonMap("cpf_cnpj", cpfCnpj),
				RestResponse.class);
		log.debug("Encerrando: autenticarInstalador(" + cpfCnpj + ")");
		return resp;
	}

	public RestResponse verificarDisponibilidade(String apiKey, String ccid) throws RestClientException {
		log.debug("Iniciando: verificarDisponibilidade(" + apiKey + ", " + ccid + ")");
		URI url = montarURL(dominioBC.buscarURLCargoTracckDisponivel(), apiKey, ccid);
		RestResponse resp = restTemplate.getForObject(url, RestResponse.class);
		log.debug("Encerrando: verificarDisponibilidade(" + apiKey + ", " + ccid + ")");
		return resp;
	}

	public RestResponse ativarEquipamento(AtivarEquipamentoRequest req) throws RestClientException {
		log.debug("Iniciando: ativarEquipamento(" + req.getCcid() + ")");
		String url = dominioBC.buscarURLCargoTracckAtivar();
		RestResponse resp = restTemplate.postForObject(url, req, RestResponse.class);
		log.debug("Encerrando: ativarEquipamento(" + req.getCcid() + ")");
		return resp;
	}

	public RestResponse buscarPosicao(String apiKey, String ccid) throws RestClientException {
		log.debug("Iniciando: buscarPosicao(" + apiKey + ", " + ccid + ")");
		URI url = montarURL(dominioBC.buscarURLCargoTracckPosicao(), apiKey, ccid);
		RestResponse resp = restTemplate.getForObject(url, RestResponse.class);
		log.debug("Encerrando: buscarPosicao(" + apiKey + ", " + ccid + ")");
		return resp;
	}

	/**
	 * Acrescenta api_key e ccid como parametros de consulta. Os valores entram como variaveis do
	 * template para que caracteres reservados (ex.: '+', '&') tambem sejam codificados; retorna URI
	 * para o RestTemplate nao codificar de novo.
	 */
	private URI montarURL(String base, String apiKey, String ccid) {
		return UriComponentsBuilder.fromUriString(base)
				.queryParam("api_key", "{api_key}")
				.queryParam("ccid", "{ccid}")
				.encode()
				.buildAndExpand(apiKey, ccid)
				.toUri();
	}
}

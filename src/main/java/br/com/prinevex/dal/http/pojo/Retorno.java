package br.com.prinevex.dal.http.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Objeto "retorno" da resposta de login do CargoTracck.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Retorno {

	private String api_key;

	public String getApi_key() {
		return api_key;
	}

	public void setApi_key(String api_key) {
		this.api_key = api_key;
	}
}

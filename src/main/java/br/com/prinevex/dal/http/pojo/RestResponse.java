/*
 * Holds the fields read from CargoTracck REST responses. Each call fills only the fields present
 * in its reply, and JSON properties that have no field here are ignored.
 */
package br.com.prinevex.dal.http.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Resposta JSON dos servicos REST do CargoTracck. Campos ausentes ficam nulos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestResponse {

	private String codigo;

	/**
	 * Nested object that holds the api_key returned by login.
	 */
	private Retorno retorno;

	/**
	 * A boxed Integer, so an absent count stays null instead of becoming 0.
	 */
	private Integer posicoes;

	private String protocolo;

	private String error;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Retorno getRetorno() {
		return retorno;
	}

	public void setRetorno(Retorno retorno) {
		this.retorno = retorno;
	}

	public Integer getPosicoes() {
		return posicoes;
	}

	public void setPosicoes(Integer posicoes) {
		this.posicoes = posicoes;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}

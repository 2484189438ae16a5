/*
 * Holds the fields of one activation request. The setters fill them and the getters are read when
 * the body is serialized. Every field is a String, and none is checked or defaulted, so any field
 * left unset stays null in the request. CargoTracckClient.ativarEquipamento posts an instance as
 * it is received, without adding or changing any value.
 */
package br.com.prinevex.dal.http.pojo;

/**
 * Corpo JSON da requisicao de ativacao de equipamento no CargoTracck.
 * Os nomes das propriedades JSON sao iguais aos nomes dos campos.
 */
public class AtivarEquipamentoRequest {

	private String api_key;

	private String ccid;

	private String cod_local;

	private String company_id;

	private String descricao_seguradora;

	private String id_seguradora;

	private String placa;

	private String rf;

	private String success_callback_url;

	private String error_callback_url;

	public String getApi_key() {
		return api_key;
	}

	public void setApi_key(String api_key) {
		this.api_key = api_key;
	}

	/**
	 * CargoTracckClient logs this value at the start and end of ativarEquipamento, so it is the
	 * one field that identifies a request in the logs.
	 */
	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getCod_local() {
		return cod_local;
	}

	public void setCod_local(String cod_local) {
		this.cod_local = cod_local;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getDescricao_seguradora() {
		return descricao_seguradora;
	}

	public void setDescricao_seguradora(String descricao_seguradora) {
		this.descricao_seguradora = descricao_seguradora;
	}

	public String getId_seguradora() {
		return id_seguradora;
	}

	public void setId_seguradora(String id_seguradora) {
		this.id_seguradora = id_seguradora;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getRf() {
		return rf;
	}

	public void setRf(String rf) {
		this.rf = rf;
	}

	public String getSuccess_callback_url() {
		return success_callback_url;
	}

	public void setSuccess_callback_url(String success_callback_url) {
		this.success_callback_url = success_callback_url;
	}

	public String getError_callback_url() {
		return error_callback_url;
	}

	public void setError_callback_url(String error_callback_url) {
		this.error_callback_url = error_callback_url;
	}
}

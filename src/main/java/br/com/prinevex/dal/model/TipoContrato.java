/*
 * Id, description and companyId of a contract type, all nullable and all printed by toString.
 */
package br.com.prinevex.dal.model;

public class TipoContrato {

	private Long id;
	private String descricao;
	/**
	 * companyId is a String while id is a Long, so comparisons against companyId need String
	 * equality.
	 */
	private String companyId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public String toString() {
		return "TipoContrato [id=" + id + ", descricao=" + descricao + ", companyId=" + companyId + "]";
	}
}

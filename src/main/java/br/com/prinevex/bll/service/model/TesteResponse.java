/*
 * Result of an installation test operation: the test id, a return code, a ticket, and the status
 * in two forms, the code and description strings plus the StatusEnum they came from. The
 * constructors fill different subsets, so any field a constructor skips stays null.
 * TestesUtilsImpl reads the ticket and statusEnum to decide how a status is stored.
 */
package br.com.prinevex.bll.service.model;

import br.com.prinevex.dal.model.enums.StatusEnum;

public class TesteResponse {

	private Long cntioid;
	private String codRetorno;
	private Long ticket;
	
	private String status;
	private String statusDescricao;
	private StatusEnum statusEnum;
	
	public TesteResponse(Long cntioid, String codRetorno, Long ticket, String status, String statusDescricao) {
		super();
		this.cntioid = cntioid;
		this.codRetorno = codRetorno;
		this.ticket = ticket;
		this.status = status;
		this.statusDescricao = statusDescricao;
	}
	
	public TesteResponse(Long cntioid, String codRetorno, Long ticket) {
		super();
		this.cntioid = cntioid;
		this.codRetorno = codRetorno;
		this.ticket = ticket;
	}
	
	public TesteResponse(Long cntioid, Long ticket) {
		super();
		this.cntioid = cntioid;
		this.ticket = ticket;
	}
	
	/**
	 * Fills all three status fields from one enum value so they agree; TestesUtilsImpl builds its
	 * PENDENTE responses this way.
	 */
	public TesteResponse(Long cntioid, StatusEnum novoStatus) {
		super();
		this.cntioid = cntioid;
		this.status = novoStatus.getStatus();
		this.statusDescricao = novoStatus.getDescricao();
		this.statusEnum = novoStatus;
	}
	
	public TesteResponse() {
		super();
	}

	public String getCodRetorno() {
		return codRetorno;
	}

	public void setCodRetorno(String codRetorno) {
		this.codRetorno = codRetorno;
	}

	public Long getTicket() {
		return ticket;
	}

	public void setTicket(Long ticket) {
		this.ticket = ticket;
	}

	public Long getCntioid() {
		return cntioid;
	}

	public void setCntioid(Long cntioid) {
		this.cntioid = cntioid;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Sets only the status string; statusDescricao and statusEnum keep their previous values.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDescricao() {
		return statusDescricao;
	}

	public void setStatusDescricao(String statusDescricao) {
		this.statusDescricao = statusDescricao;
	}
	
	/**
	 * Updates description, code and enum together, so getStatusEnum stays in line with getStatus.
	 */
	public void setStatus(StatusEnum novoStatus) {
		this.statusDescricao = novoStatus.getDescricao();
		this.status = novoStatus.getStatus();
		this.statusEnum = novoStatus;
	}
	
	public StatusEnum getStatusEnum() {
		return statusEnum;
	}

	/**
	 * statusEnum is not printed; status and statusDescricao stand for it.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TesteResponse [cntioid=");
		builder.append(cntioid);
		builder.append(", codRetorno=");
		builder.append(codRetorno);
		builder.append(", ticket=");
		builder.append(ticket);
		builder.append(", status=");
		builder.append(status);
		builder.append(", statusDescricao=");
		builder.append(statusDescricao);
		builder.append("]");
		return builder.toString();
	}

}

/*
 * Mutable record of one command log entry: a ticket, an expirado flag and two dates, each
 * nullable.
 */
package br.com.prinevex.dal.model;

import java.util.Date;

public class LogComandos {

	private Long ticket;
	/**
	 * expirado is a Boolean wrapper, so it has a third state, null, and it throws
	 * NullPointerException if unboxed while unset.
	 */
	private Boolean expirado;
	private Date dtExecucao;
	private Date dtExclusao;

	public Long getTicket() {
		return ticket;
	}

	public void setTicket(Long ticket) {
		this.ticket = ticket;
	}

	public Boolean getExpirado() {
		return expirado;
	}

	public void setExpirado(Boolean expirado) {
		this.expirado = expirado;
	}

	public Date getDtExecucao() {
		return dtExecucao;
	}

	/**
	 * The Date setters keep the caller's instance, so changing that Date later also changes this
	 * entry.
	 */
	public void setDtExecucao(Date dtExecucao) {
		this.dtExecucao = dtExecucao;
	}

	public Date getDtExclusao() {
		return dtExclusao;
	}

	public void setDtExclusao(Date dtExclusao) {
		this.dtExclusao = dtExclusao;
	}

	@Override
	public String toString() {
		return "LogComandos [ticket=" + ticket + ", expirado=" + expirado + ", dtExecucao=" + dtExecucao + ", dtExclusao=" + dtExclusao + "]";
	}
}

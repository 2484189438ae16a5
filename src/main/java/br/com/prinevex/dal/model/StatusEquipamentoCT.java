/*
 * Id and status-text pair held by Equipamento; toString prints both fields, null when unset.
 */
package br.com.prinevex.dal.model;

public class StatusEquipamentoCT {

	private Long id;
	private String status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "StatusEquipamentoCT [id=" + id + ", status=" + status + "]";
	}
}

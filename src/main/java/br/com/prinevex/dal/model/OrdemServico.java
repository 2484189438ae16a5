/*
 * Id plus the contract it belongs to. toString nests the Contrato's own toString, so printing an
 * order prints the whole contract.
 */
package br.com.prinevex.dal.model;

public class OrdemServico {

	private Long id;
	private Contrato contrato;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Contrato getContrato() {
		return contrato;
	}

	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

	@Override
	public String toString() {
		return "OrdemServico [id=" + id + ", contrato=" + contrato + "]";
	}
}

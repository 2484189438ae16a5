/*
 * Mutable id and description holder. Equality follows id and setId exists, so changing the id
 * while the object sits in a hash set or map loses it there.
 */
package br.com.prinevex.dal.model;

import java.util.Objects;

/**
 * Obrigacao financeira. Duas obrigacoes sao iguais quando tem o mesmo id.
 */
public class ObrigacaoFinanceira {

	private Long id;
	private String descricao;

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

	/**
	 * Two objects with null ids are equal. Because the check uses instanceof, a subclass can also
	 * compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ObrigacaoFinanceira && Objects.equals(id, ((ObrigacaoFinanceira) obj).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return "ObrigacaoFinanceira [id=" + id + ", descricao=" + descricao + "]";
	}
}

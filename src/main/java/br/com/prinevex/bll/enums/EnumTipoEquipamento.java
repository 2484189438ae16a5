/*
 * Equipment type constants, each carrying a fixed numeric id returned by getId.
 */
package br.com.prinevex.bll.enums;

public enum EnumTipoEquipamento {
	
	MSC830(87);

	private EnumTipoEquipamento(Integer id) {
		this.id = id;
	}

	private Integer id;

	public Integer getId() {
		return this.id;
	}
	
}

package br.com.prinevex.bll.bc;

import br.com.prinevex.dal.model.TagSetupProjeto;

import java.util.List;

public interface SetupProjetoBC {

	/**
	 * The default setup lookup requires both an equipment id and an architecture id.
	 */
	List<TagSetupProjeto> buscarSetupPadrao(Long idEquipamento, Long idArquitetura);

}

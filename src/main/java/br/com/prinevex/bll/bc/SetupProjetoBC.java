package br.com.prinevex.bll.bc;

import br.com.prinevex.dal.model.TagSetupProjeto;

import java.util.List;

public interface SetupProjetoBC {

	/**
	 * The default setup lookup requires both a project id and a class id.
	 */
	List<TagSetupProjeto> buscarSetupPadrao(Long projetoId, Long classeId);

}

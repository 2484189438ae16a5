/*
 * Reads the default setup tags and values for one project and equipment class pair. The rows are
 * ordered by stpordem, so the list index matches the position.
 */
package br.com.prinevex.dal.dao;

import br.com.prinevex.dal.model.TagSetupProjeto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SetupProjetoDAO {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Setup padrao do projeto e classe, na ordem das posicoes (a primeira e a posicao 0).
	 */
	public List<TagSetupProjeto> buscarSetupPadrao(Long projetoId, Long classeId) {
		// An unknown project and class pair gives an empty list, not an error. Only stptag and
		// stpvalor are read.
		return jdbcTemplate.query("SELECT stptag, stpvalor FROM setup_projeto WHERE stpeproid = ? AND stpeqcoid = ?"
				+ " ORDER BY stpordem", (rs, i) -> {
					TagSetupProjeto tag = new TagSetupProjeto();
					tag.setTag(rs.getString("stptag"));
					tag.setValor(rs.getString("stpvalor"));
					return tag;
				}, projetoId, classeId);
	}
}

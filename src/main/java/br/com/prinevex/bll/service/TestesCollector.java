/*
 * Contract for collecting the tests of a service order as named groups, reading and storing test
 * justifications, and listing the item types of an order. Each method may throw
 * PortalServicoException.
 */
package br.com.prinevex.bll.service;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.modelview.GrupoTestesView;
import br.com.prinevex.dal.model.Usuario;

import java.util.List;
import java.util.Map;

public interface TestesCollector {

	List<GrupoTestesView> buscarTestes(Long ordoid, Long repoid, String cpf, Usuario usuario)
			throws PortalServicoException;

	List<Map<String, Object>> buscaJustificativaTestes() throws PortalServicoException;

	/**
	 * The Long cntioid may be null, while the int idJustificativa cannot.
	 */
	Integer persisteJustificativaTestes(int idJustificativa, Long cntioid) throws PortalServicoException;

	public List<Integer> tipoItensOrdemServico(Long ordoid) throws PortalServicoException;
}

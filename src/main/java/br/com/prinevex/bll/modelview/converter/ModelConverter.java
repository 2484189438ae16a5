/*
 * Wraps each test in a GrupoTestesView named after its group, or "Testes Individuais" when it has
 * none. It then merges groups that compare equal and sorts the result by name, ignoring case.
 * Empty input gives an empty list.
 */
package br.com.prinevex.bll.modelview.converter;

import br.com.prinevex.bll.modelview.GrupoTestesView;
import br.com.prinevex.dal.model.SimplifiedTeste;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModelConverter {

	public static List<GrupoTestesView> formatSimplifiedTestes(List<SimplifiedTeste> testes) {

		List<GrupoTestesView> grupos = new ArrayList<GrupoTestesView>();
		GrupoTestesView g;

		for (SimplifiedTeste teste : testes) {

			g = new GrupoTestesView();
			// executarTudo becomes true only for named groups; the pooled individual group keeps
			// false.
			g.setExecutarTudo(false);

			if (teste.getNomeGrupo() != null) {
				g.setNome(teste.getNomeGrupo());
				g.setExecutarTudo(true);
			} else {
				g.setNome("Testes Individuais");
			}

			g.getTestes().add(teste);

			// contains and indexOf use GrupoTestesView.equals, so tests merge into an existing
			// group only if equals matches it; otherwise each test stays in a group of its own.
			if (!grupos.contains(g)) {
				grupos.add(g);
			} else {
				grupos.get(grupos.indexOf(g)).getTestes().addAll(g.getTestes());
			}

		}

		Collections.sort(grupos, new Comparator<GrupoTestesView>() {
			@Override
			public int compare(GrupoTestesView o1, GrupoTestesView o2) {
				return o1.getNome().compareToIgnoreCase(o2.getNome());
			}
		});

		return grupos;
	}
}

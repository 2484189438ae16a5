/*
 * Builds a door-check test as a single command produced by comandoSenderBC.estruturarLast for the
 * equipment ESN held in cti, which must be set before estruturarTeste is called.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TesteVerificacaoPorta implements Teste{
	
	private ContratoTesteInstalacao cti;
	@Autowired
	private ComandoSenderBC comandoSenderBC;

	@Override
	public List<String> estruturarTeste() throws PortalServicoException {
		// Arrays.asList returns a fixed-size list, so callers cannot add further commands to it.
		return Arrays.asList(comandoSenderBC.estruturarLast(getCti().getEquipamento().getEsn()));
	}

	public ContratoTesteInstalacao getCti() {
		return cti;
	}
	public void setCti(ContratoTesteInstalacao cti) {
		this.cti = cti;
	}

}

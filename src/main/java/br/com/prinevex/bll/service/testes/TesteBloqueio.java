/*
 * Builds the commands for a test that EstruturaFactory routes here through tipoIsTesteBloqueio.
 * The first command is the planned command from ect, rendered for the equipment ESN. The second is
 * the one estruturarLast gives for the same ESN. Both cti and ect must be set on the fresh
 * prototype before estruturarTeste runs.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TesteBloqueio implements Teste{

	private ContratoTesteInstalacao cti;
	private EquipamentoComandosTeste ect;
	@Autowired
	private ComandoSenderBC comandoSenderBC;

	@Override
	public List<String> estruturarTeste() throws PortalServicoException {
		List<String> comandos = new ArrayList<String>();
		// The list keeps this order: the planned command first, then the estruturarLast command.
		comandos.add(comandoSenderBC.estruturarComandoDinamico(
                cti.getEquipamento().getEsn(),
                ect.getEquipamentoComandos().getComandos(),
                null));
		
		comandos.add(comandoSenderBC.estruturarLast(getCti().getEquipamento().getEsn()));
		return comandos;
	}

	public ContratoTesteInstalacao getCti() {
		return cti;
	}

	public void setCti(ContratoTesteInstalacao cti) {
		this.cti = cti;
	}

	public EquipamentoComandosTeste getEct() {
		return ect;
	}

	public void setEct(EquipamentoComandosTeste ect) {
		this.ect = ect;
	}
}

/*
 * Builds the command strings for an unlock test: the dynamic command configured on the ect's
 * Comandos for the equipment ESN, followed by a LAST request for the same ESN. As a Spring
 * prototype, each instance holds its own cti and ect, and both must be set through the setters
 * before estruturarTeste is called.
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
public class TesteDesbloqueio implements Teste {

    private ContratoTesteInstalacao cti;
    private EquipamentoComandosTeste ect;

    @Autowired
    private ComandoSenderBC comandoSenderBC;

    public List<String> estruturarTeste() throws PortalServicoException {

        List<String> comandos = new ArrayList<String>();
        // Passes null as the third argument, unlike the satellite positioning test, which passes
        // its fixed expiry value there.
        comandos.add(this.comandoSenderBC.estruturarComandoDinamico(cti.getEquipamento().getEsn(), ect.getEquipamentoComandos().getComandos(), null));
        comandos.add(this.comandoSenderBC.estruturarLast(getCti().getEquipamento().getEsn()));

        return comandos;

    }

    // GETTERS AND SETTERS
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

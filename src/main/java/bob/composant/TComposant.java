/*
 * Represents a parsed B component (machine, refinement or implementation) as a nature, a header
 * and a vector of clauses, and derives new components from it. Lookups by clause type feed three
 * transformations. Inclure merges everything reached through INCLUDES and EXTENDS into one copy,
 * AplatirSansRenommage folds a refinement and the machine it refines into one machine with dropped
 * abstract identifiers put under existential quantifiers, and GenererCompPO turns operations into
 * weakest-precondition assertions. Visibility queries walk other components through the current
 * project, and several methods set the project's current component, saving and restoring it around
 * RemplacerAppelOp calls. Dupliquer obtains a copy by re-parsing the component's source file.
 */
package bob.composant;

import bob.constantes.TNatureComposant;
import bob.constantes.TOpLogique;
import bob.constantes.TOpQuantif;
import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredLogique;
import bob.predicat.TPredParenthese;
import bob.predicat.TPredQuantif;
import bob.predicat.TPredicat;
import bob.projet.TProjet;
import bob.substitution.TSubPrecondition;
import bob.substitution.TSubSequence;
import bob.substitution.TSubstitution;
import bob.traduire.Traduire;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.AfterParserException;
import tatibouet.bparser.BParser;
import tatibouet.bparser.Noeud;
import tatibouet.bparser.ParseException;

public class TComposant extends TElementB{
	/**
	 * Kind of component. Afficher and ConstruireNoeud pick the keyword or node name from it, and
	 * Inclure uses it to choose the registered file extension.
	 */
	protected TNatureComposant Elem;
	/**
	 * Header holding the component name and its formal parameters (DonnerParam), which Inclure_rec
	 * pairs with an instance's actual parameters.
	 */
	protected TEnteteComp EnteteComposant;
	/**
	 * Clauses in the order they were stored. The DonnerClause lookups scan it, and Normaliser
	 * builds a copy in a fixed order.
	 */
	protected Vector<TClause> ClausesComposant;
	
	/**
	 * Leaves all three fields null. Normaliser fills them through the Ranger setters before
	 * returning the object.
	 */
	public TComposant( ){
	}
	
	/**
	 * Stores the given vector itself, so later changes made to it by the caller are seen by this
	 * component.
	 */
	public TComposant(TNatureComposant elem_, TEnteteComp ent_, Vector<TClause> clauses_ ){
		Elem = elem_;
		EnteteComposant = ent_;
		ClausesComposant = clauses_;
	}
	
	public void RangerElem(TNatureComposant elem_){
		Elem = elem_;
	}
	
	public void RangerEnteteComposant(TEnteteComp ent){
		EnteteComposant = ent;
	}
	
	public void RangerClausesComposant(Vector<TClause> clauses_){
		ClausesComposant = clauses_;
	}
	
	public TNatureComposant DonnerElem(){
		return Elem;
	}
	
	public TEnteteComp DonnerEnteteComposant(){
		return EnteteComposant;
	}
	
	/**
	 * Returns the live vector, not a copy. Inclure and Inclure_rec add and remove clauses through
	 * it, which changes the component that owns it directly.
	 */
	public Vector<TClause> DonnerClausesComposant(){
		return ClausesComposant;
	}
	
	/**
	 * Linear scan that keeps overwriting its result, so with several CONSTRAINTS clauses the last
	 * one wins, and null is returned when none exists. Every DonnerClause method below follows
	 * this same pattern for its own clause type.
	 */
	public TClauseConstraints DonnerClauseConstraints(){
		TClauseConstraints clausecons = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseConstraints){ 
        		clausecons = (TClauseConstraints) clausescomp.elementAt(i);
        	}
        }
        return clausecons;
	}
	
	/**
	 * AplatirSansRenommage takes the refined component's name from the clause returned here.
	 */
	public TClauseRefines DonnerClauseRefines(){
		TClauseRefines clauserefines = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseRefines){ 
        		clauserefines = (TClauseRefines) clausescomp.elementAt(i);
        	}
        }
        return clauserefines;
	}
	
	public TClauseIncludes DonnerClauseIncludes(){
		TClauseIncludes clauseincludes = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseIncludes){ 
        		clauseincludes = (TClauseIncludes) clausescomp.elementAt(i);
        	}
        }
        return clauseincludes;
	}
	
	public TClauseUses DonnerClauseUses(){
		TClauseUses clauseuses = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseUses){ 
        		clauseuses = (TClauseUses) clausescomp.elementAt(i);
        	}
        }
        return clauseuses;
	}
	
	public TClauseImports DonnerClauseImports(){
		TClauseImports clauseimports = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseImports){ 
        		clauseimports = (TClauseImports) clausescomp.elementAt(i);
        	}
        }
        return clauseimports;
	}
	
	public TClauseExtends DonnerClauseExtends(){
		TClauseExtends clauseextends = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseExtends){ 
        		clauseextends = (TClauseExtends) clausescomp.elementAt(i);
        	}
        }
        return clauseextends;
	}
	
	public TClausePromotes DonnerClausePromotes(){
		TClausePromotes clausepromotes = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClausePromotes){ 
        		clausepromotes = (TClausePromotes) clausescomp.elementAt(i);
        	}
        }
        return clausepromotes;
	}
	
	public TClauseOperations DonnerClauseOperations(){
		TClauseOperations clauseoperations = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseOperations){ 
        		clauseoperations = (TClauseOperations) clausescomp.elementAt(i);
        	}
        }
        return clauseoperations;
	}
	
	public TClauseSees DonnerClauseSees(){
		TClauseSees clausesees = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseSees){ 
        		clausesees = (TClauseSees) clausescomp.elementAt(i);
        	}
        }
        return clausesees;
	}
	
	public TClauseSets DonnerClauseSets(){
		TClauseSets clausesets = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseSets){ 
        		clausesets = (TClauseSets) clausescomp.elementAt(i);
        	}
        }
        return clausesets;
	}
	
	public TClauseValues DonnerClauseValues(){
		TClauseValues clausevalues = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseValues){ 
        		clausevalues = (TClauseValues) clausescomp.elementAt(i);
        	}
        }
        return clausevalues;
	}
	
	public TClauseAssertions DonnerClauseAssertions(){
		TClauseAssertions clauseassertions = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseAssertions){ 
        		clauseassertions = (TClauseAssertions) clausescomp.elementAt(i);
        	}
        }
        return clauseassertions;
	}
	
	public TClauseInitialisation DonnerClauseInitialisation(){
		TClauseInitialisation clauseinitialisation = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseInitialisation){ 
        		clauseinitialisation = (TClauseInitialisation) clausescomp.elementAt(i);
        	}
        }
        return clauseinitialisation;
	}
	
	public TClauseProperties DonnerClauseProperties(){
		TClauseProperties clauseproperties = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseProperties){ 
        		clauseproperties = (TClauseProperties) clausescomp.elementAt(i);
        	}
        }
        return clauseproperties;
	}
	
	public TClauseInvariant DonnerClauseInvariant(){
		TClauseInvariant clauseinvariant = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseInvariant){ 
        		clauseinvariant = (TClauseInvariant) clausescomp.elementAt(i);
        	}
        }
        return clauseinvariant;
	}
	
	public TClauseAbstractVariables DonnerClauseAbstractVariables(){
		TClauseAbstractVariables clauseabstractvariables = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseAbstractVariables){ 
        		clauseabstractvariables = (TClauseAbstractVariables) clausescomp.elementAt(i);
        	}
        }
        return clauseabstractvariables;
	}
	
	public TClauseConcreteVariables DonnerClauseConcreteVariables(){
		TClauseConcreteVariables clauseconcretevariables = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseConcreteVariables){ 
        		clauseconcretevariables = (TClauseConcreteVariables) clausescomp.elementAt(i);
        	}
        }
        return clauseconcretevariables;
	}
	
	public TClauseConcreteConstants DonnerClauseConcreteConstants(){
		TClauseConcreteConstants clauseconcreteconstants = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseConcreteConstants){ 
        		clauseconcreteconstants = (TClauseConcreteConstants) clausescomp.elementAt(i);
        	}
        }
        return clauseconcreteconstants;
	}
	
	public TClauseAbstractConstants DonnerClauseAbstractConstants(){
		TClauseAbstractConstants clauseabstractconstants = null;
		Vector clausescomp = DonnerClausesComposant();
		
        for(int i=0; i<clausescomp.size(); i++){
        	if (clausescomp.elementAt(i) instanceof TClauseAbstractConstants){ 
        		clauseabstractconstants = (TClauseAbstractConstants) clausescomp.elementAt(i);
        	}
        }
        return clauseabstractconstants;
	}
	
	/**
	 * Builds a new component whose clause vector lists the existing clauses in a fixed order:
	 * CONSTRAINTS, REFINES, SEES, SETS, abstract then concrete constants, PROPERTIES, VALUES,
	 * abstract then concrete variables, INCLUDES, USES, IMPORTS, EXTENDS, PROMOTES, INVARIANT,
	 * ASSERTIONS, INITIALISATION and OPERATIONS. Clause objects are shared with this component,
	 * not copied. Each lookup returns only the last clause of its type, so any earlier duplicate
	 * of a type is dropped, as is any clause whose type is not queried here.
	 */
	public TComposant Normaliser(){
		// Restructure toutes les clauses existantes.
		TComposant result = new TComposant();
		Vector<TClause> clausesnouveau = new Vector<TClause>();
		
		TClauseConstraints clausecons = DonnerClauseConstraints();
		if (clausecons != null){
			clausesnouveau.addElement(clausecons);
		}
		
		TClauseRefines clauserefines = DonnerClauseRefines();
		if (clauserefines != null){
			clausesnouveau.addElement(clauserefines);
		}
		
		TClauseSees clausesees = DonnerClauseSees();
		if (clausesees != null){
			clausesnouveau.addElement(clausesees);
		}
		
		TClauseSets clausesets = DonnerClauseSets();
		if (clausesets != null){
			clausesnouveau.addElement(clausesets);
		}
		
		TClauseAbstractConstants clauseabstractconstants = DonnerClauseAbstractConstants();
		if (clauseabstractconstants != null){
			clausesnouveau.addElement(clauseabstractconstants);
		}
		
		TClauseConcreteConstants clauseconcreteconstants = DonnerClauseConcreteConstants();
		if (clauseconcreteconstants != null){
			clausesnouveau.addElement(clauseconcreteconstants);
		}	
		
		TClauseProperties clauseproperties = DonnerClauseProperties();
		if (clauseproperties != null){
			clausesnouveau.addElement(clauseproperties);
		}
		
		TClauseValues clausevalues = DonnerClauseValues();
		if (clausevalues != null){
			clausesnouveau.addElement(clausevalues);
		}
		
		TClauseAbstractVariables clauseabstractvariables = DonnerClauseAbstractVariables();
		if (clauseabstractvariables != null){
			clausesnouveau.addElement(clauseabstractvariables);
		}
		
		TClauseConcreteVariables clauseconcretevariables = DonnerClauseConcreteVariables();
		if (clauseconcretevariables != null){
			clausesnouveau.addElement(clauseconcretevariables);
		}
				
		TClauseIncludes clauseincludes = DonnerClauseIncludes();
		if (clauseincludes != null){
			clausesnouveau.addElement(clauseincludes);
		}	
		
		TClauseUses clauseuses = DonnerClauseUses();
		if (clauseuses != null){
			clausesnouveau.addElement(clauseuses);
		}
		
		TClauseImports clauseimports = DonnerClauseImports();
		if (clauseimports != null){
			clausesnouveau.addElement(clauseimports);
		}
		
		TClauseExtends clauseextends = DonnerClauseExtends();
		if (clauseextends != null){
			clausesnouveau.addElement(clauseextends);
		}
		
		TClausePromotes clausepromotes = DonnerClausePromotes();
		if (clausepromotes != null){
			clausesnouveau.addElement(clausepromotes);
		}
		
	    TClauseInvariant clauseinvariant = DonnerClauseInvariant();
		if (clauseinvariant != null){
			clausesnouveau.addElement(clauseinvariant);
		}
		
		TClauseAssertions clauseassertions = DonnerClauseAssertions();
		if (clauseassertions != null){
			clausesnouveau.addElement(clauseassertions);
		}	
		
		TClauseInitialisation clauseinitialisation = DonnerClauseInitialisation();
		if (clauseinitialisation != null){
			clausesnouveau.addElement(clauseinitialisation);
		}
		
		TClauseOperations clauseoperations = DonnerClauseOperations();
		if (clauseoperations != null){
			clausesnouveau.addElement(clauseoperations);
		}
		
		// Nature and header are the same objects as in this component, so renaming the header of
		// the result also renames this one.
		result.RangerElem(DonnerElem());
		result.RangerEnteteComposant(DonnerEnteteComposant());
		result.RangerClausesComposant(clausesnouveau);
		
		return result;
	}
	
	/**
	 * Returns identifiers of the variables visible in this component: its own abstract and
	 * concrete variables, those declared by seen components, and, recursively, those visible in
	 * included, extended and imported components. When exprid is non-null, collected identifiers
	 * are renamed with exprid's prefixes. With null they keep their declared form. Identifiers are
	 * copies (Dupliquer, DupliquerListeExprId), so renaming never touches the declaring clauses.
	 * Results follow clause order and duplicates are not removed.
	 */
	public Vector<TExprIdentificateur> ListeVarVisibles(TExprIdentificateur exprid){
		// exprid = null si on veut ici a l'interieur.
		TProjet projet = TProjet.DonnerProjetCourant();
		Vector<TExprIdentificateur> result = new Vector<TExprIdentificateur>();
		Vector clausescomp = DonnerClausesComposant();
		
		//////////////////////////////////////////////////////////////////
		// Recuperation des variables venant des composants inclus,
		// extends, importes
		//////////////////////////////////////////////////////////////////
		for(int j=0; j<clausescomp.size(); j++){
			
			// For each included instance, a copy of the instance name, renamed with exprid's
			// prefixes when exprid is given, becomes the exprid of the recursive call. That call
			// then renames everything it collects with this copy's prefixes. The recursion keeps
			// no visited set, so the INCLUDES, EXTENDS and IMPORTS graph must be acyclic, and
			// ComposantDeNom must find a component for each name.
			if (clausescomp.elementAt(j) instanceof TClauseIncludes){
				Vector varvisiblesnoncompletes = ((TClauseIncludes)clausescomp.elementAt(j)).DonnerIncludes();
				for(int k=0; k<varvisiblesnoncompletes.size(); k++){
					TExprIdentificateur instancename = ((TInstanceComp) varvisiblesnoncompletes.elementAt(k)).DonnerName();
					String nom = instancename.DonnerIdent();
					// Duplicated before Renommer so the INCLUDES clause keeps its original
					// identifier.
					TExprIdentificateur instancename2 = (TExprIdentificateur) instancename.Dupliquer();
					
					if (exprid != null){
						instancename2.Renommer(exprid.DonnerPrefixes());
					}
					result.addAll(projet.ComposantDeNom(nom).ListeVarVisibles(instancename2) );
				}
			}
		
			// EXTENDS and IMPORTS instances are handled exactly like INCLUDES ones.
			if (clausescomp.elementAt(j) instanceof TClauseExtends){
				Vector varvisiblesnoncompletes = ((TClauseExtends)clausescomp.elementAt(j)).DonnerExtends();
				for(int k=0; k<varvisiblesnoncompletes.size(); k++){
					TExprIdentificateur instancename = ((TInstanceComp) varvisiblesnoncompletes.elementAt(k)).DonnerName();
					String nom = instancename.DonnerIdent();
					TExprIdentificateur instancename2 = (TExprIdentificateur) instancename.Dupliquer();
					
					if (exprid != null){
						instancename2.Renommer(exprid.DonnerPrefixes());
					}
					result.addAll(projet.ComposantDeNom(nom).ListeVarVisibles(instancename2) );
				}
			}
			
			if (clausescomp.elementAt(j) instanceof TClauseImports){
				Vector varvisiblesnoncompletes = ((TClauseImports)clausescomp.elementAt(j)).DonnerImports();
				for(int k=0; k<varvisiblesnoncompletes.size(); k++){
					TExprIdentificateur instancename = ((TInstanceComp) varvisiblesnoncompletes.elementAt(k)).DonnerName();
					String nom = instancename.DonnerIdent();
					TExprIdentificateur instancename2 = (TExprIdentificateur) instancename.Dupliquer();
					
					if (exprid != null){
						instancename2.Renommer(exprid.DonnerPrefixes());
					}
					result.addAll(projet.ComposantDeNom(nom).ListeVarVisibles(instancename2) );
				}
			}
			
			// Seen components are not recursed into. Only their own abstract and concrete
			// variables are taken, each renamed with the prefixes of the SEES identifier after
			// that identifier has itself been renamed with exprid's prefixes.
			if (clausescomp.elementAt(j) instanceof TClauseSees){
				Vector etatsvusincomplets = ((TClauseSees)clausescomp.elementAt(j)).DonnerSees();
				for(int k=0; k<etatsvusincomplets.size(); k++){
					// Copy, so renaming does not alter the SEES clause.
					TExprIdentificateur exprid2 = (TExprIdentificateur) ((TExprIdentificateur) etatsvusincomplets.elementAt(k)).Dupliquer();
					if (exprid != null){
						exprid2.Renommer(exprid.DonnerPrefixes());
					}
					String nom = exprid2.DonnerIdent();
					TComposant comp2 = projet.ComposantDeNom(nom);
					TClauseAbstractVariables clauseabs = comp2.DonnerClauseAbstractVariables();
					TClauseConcreteVariables clausecon = comp2.DonnerClauseConcreteVariables();
						
					if (clauseabs != null){
						Vector result2 = Util.DupliquerListeExprId(clauseabs.DonnerAbstractVariables());
						for(int l=0; l<result2.size(); l++){
							((TExprIdentificateur) result2.elementAt(l)).Renommer(exprid2.DonnerPrefixes());
						}
						result.addAll(result2);
					}
	
					if (clausecon != null){
						Vector result2 = Util.DupliquerListeExprId(clausecon.DonnerConcreteVariables());
						for(int l=0; l<result2.size(); l++){
							((TExprIdentificateur) result2.elementAt(l)).Renommer(exprid2.DonnerPrefixes());
						}
						result.addAll(result2);
					}
				}
			}
			
			// This component's own variables, copied and renamed only when exprid is given. With a
			// null exprid the loop runs but leaves names unchanged.
			if (clausescomp.elementAt(j) instanceof TClauseAbstractVariables){
				Vector result2 = Util.DupliquerListeExprId(((TClauseAbstractVariables)clausescomp.elementAt(j)).DonnerAbstractVariables());
				for(int l=0; l<result2.size(); l++){
					if ( exprid != null){
						((TExprIdentificateur) result2.elementAt(l)).Renommer(exprid.DonnerPrefixes());
					}
				}
				result.addAll(result2);
			}
	
			if (clausescomp.elementAt(j) instanceof TClauseConcreteVariables){
				Vector result2 = Util.DupliquerListeExprId(((TClauseConcreteVariables)clausescomp.elementAt(j)).DonnerConcreteVariables());
				for(int l=0; l<result2.size(); l++){
					if ( exprid != null){
						((TExprIdentificateur) result2.elementAt(l)).Renommer(exprid.DonnerPrefixes());
					}
				}
				result.addAll(result2);
			}
		}
	
		return result;
	}
	
	/**
	 * Resolves a PROMOTES entry to an operation. It collects every operation visible through the
	 * INCLUDES and IMPORTS instances of this component, with each instance applied by
	 * ListeDesVisibles. It then returns the first one whose header name, compared with DonnerNom,
	 * equals the promoted identifier's DonnerNom, passed through Renommer(null). Returns null when
	 * nothing matches, and callers then skip the entry.
	 */
	private TOperation TrouverPromoteOp(TExprIdentificateur opmachin){
		// Trouve l'operation correspondant a un identificateur figurant dans une clause PROMOTES
		TProjet projet = TProjet.DonnerProjetCourant();

		Vector<TOperation> opvisibleslist = new Vector<TOperation>();
		
		for(int j=0; j<DonnerClausesComposant().size();j++){
			
			if (DonnerClausesComposant().elementAt(j) instanceof TClauseIncludes){
				TClauseIncludes cincludes = (TClauseIncludes) DonnerClausesComposant().elementAt(j);
				for(int i=0; i<cincludes.DonnerIncludes().size();i++){
					TInstanceComp instance = cincludes.DonnerIncludes().elementAt(i);
					opvisibleslist.addAll( projet.ComposantDeNom(instance.DonnerName().DonnerIdent()).ListeDesVisibles(instance) );
				}
			}
			
			if (DonnerClausesComposant().elementAt(j) instanceof TClauseImports){
				TClauseImports cimports = (TClauseImports) DonnerClausesComposant().elementAt(j);
				for(int i=0; i<cimports.DonnerImports().size();i++){
					TInstanceComp instance = cimports.DonnerImports().elementAt(i);
					opvisibleslist.addAll( projet.ComposantDeNom(instance.DonnerName().DonnerIdent()).ListeDesVisibles(instance) );
				}
			}
					
		}
		
		for(int i=0; i<opvisibleslist.size();i++){
			String nomop = opvisibleslist.elementAt(i).DonnerEnteteOperation().DonnerName().DonnerNom();
			// Name comparison only, so if two visible operations share a name, the one from the
			// earlier clause and the earlier instance wins.
			if ( (nomop.equals(opmachin.DonnerNom())) ) {
				return opvisibleslist.elementAt(i).Renommer(null);
			}
		}


		return null;
	}
	
	/**
	 * Lists the operations this component exposes through instancecomp in this order: operations
	 * of extended components, gathered while scanning clauses, then promoted operations resolved
	 * by TrouverPromoteOp, then the component's own OPERATIONS renamed for instancecomp. A null
	 * instancecomp is the view from inside, so extended instances are used as written and own
	 * operations are renamed with null. With several OPERATIONS or PROMOTES clauses, only the last
	 * of each is used.
	 */
	public Vector<TOperation> ListeDesVisibles(TInstanceComp instancecomp){
		// instancecomp = null si on veut ici a l'interieur.
		TProjet projet = TProjet.DonnerProjetCourant();
		Vector<TOperation> result = new Vector<TOperation>();
		Vector operationslist = null;
		Vector promoteslist = null;
		
		for(int j=0; j<DonnerClausesComposant().size();j++){
			if (DonnerClausesComposant().elementAt(j) instanceof TClauseOperations)
				operationslist = ((TClauseOperations)DonnerClausesComposant().elementAt(j)).DonnerOperations();
			if (DonnerClausesComposant().elementAt(j) instanceof TClausePromotes)
				promoteslist = ((TClausePromotes)DonnerClausesComposant().elementAt(j)).DonnerPromotes();
			if (DonnerClausesComposant().elementAt(j) instanceof TClauseExtends){
					Vector compinstlist;
					compinstlist = ((TClauseExtends)DonnerClausesComposant().elementAt(j)).DonnerExtends();
					for(int i=0; i<compinstlist.size(); i++){
						TInstanceComp incomp = (TInstanceComp) compinstlist.elementAt(i);
						TComposant parent = projet.ComposantDeNom(incomp.DonnerName().DonnerIdent());
						// With an outer instance, the extended instance's name is renamed with the
						// outer instance's prefixes. Both instances are duplicated first, so the
						// EXTENDS clause and the caller's TInstanceComp stay unchanged.
						if (instancecomp != null){
							incomp = incomp.Dupliquer();	
							// instancecomp now refers to its copy, and that copy is what the own
							// operations are renamed with at the end.
							instancecomp = instancecomp.Dupliquer();
							incomp.DonnerName().Renommer( instancecomp.DonnerName().DonnerPrefixes() );
						}
						
						result.addAll( parent.ListeDesVisibles(incomp) );
					}
			}
		}

		if (promoteslist != null){
			for (int i=0; i<promoteslist.size(); i++) {
				TOperation op = TrouverPromoteOp( (TExprIdentificateur) promoteslist.elementAt(i) );
				if (op!=null) result.addElement(op);
			}
		}
	
		if (operationslist != null){
			for (int i=0; i<operationslist.size(); i++) {
				result.addElement( ((TOperation)operationslist.elementAt(i)).Renommer(instancecomp) );
			}
		}
		
		return result;
	}
	
	/**
	 * Inside view used by Inclure. It returns only operations brought in by EXTENDS, each taken
	 * with the extended instance as written, and promoted operations, leaving out the component's
	 * own OPERATIONS. It also makes this component the project's current component and leaves it
	 * set.
	 */
	public Vector<TOperation> ListeDesVisibles2(TInstanceComp instancecomp){
		// instancecomp = null si on veut ici a l'interieur.
		TProjet projet = TProjet.DonnerProjetCourant();
		TProjet.RangerComposantCourant(this);
		Vector<TOperation> result = new Vector<TOperation>();
		Vector promoteslist = null;
		
		for(int j=0; j<DonnerClausesComposant().size();j++){
			if (DonnerClausesComposant().elementAt(j) instanceof TClausePromotes)
				promoteslist = ((TClausePromotes)DonnerClausesComposant().elementAt(j)).DonnerPromotes();
			if (DonnerClausesComposant().elementAt(j) instanceof TClauseExtends){
				Vector compinstlist;
				compinstlist = ((TClauseExtends)DonnerClausesComposant().elementAt(j)).DonnerExtends();
				for(int i=0; i<compinstlist.size(); i++){
					TInstanceComp incomp = (TInstanceComp) compinstlist.elementAt(i);
					result.addAll( (projet.ComposantDeNom(incomp.DonnerName().DonnerIdent())).ListeDesVisibles(incomp) );
				}
			}
		}

		// Les promoted.
		if (promoteslist != null){
			for (int i=0; i<promoteslist.size(); i++) {
				TOperation op = TrouverPromoteOp( (TExprIdentificateur) promoteslist.elementAt(i) );
				if (op!=null) result.addElement(op);
			}
		}
	
		return result;
	}
	
	/**
	 * Collects every operation this component may call. These are the operations visible through
	 * each SEES, IMPORTS, INCLUDES and EXTENDS entry, grouped in that order whatever the clause
	 * order. SEES entries are plain identifiers, so each is wrapped in a TInstanceComp with an
	 * empty parameter vector before querying. This component becomes the project's current
	 * component and is not restored.
	 */
	public Vector<TOperation> ListeDesAppelables(){
		TProjet projet = TProjet.DonnerProjetCourant();
		TProjet.RangerComposantCourant(this);
		Vector<TOperation> result = new Vector<TOperation>();
		Vector clausescomp = null;
		
		Vector etatsvus_noncomplets = new Vector();
		Vector importes = new Vector();
		Vector inclus = new Vector();
		Vector extensiondansmachine = new Vector();
		
		clausescomp = DonnerClausesComposant();
		
		for(int j=0; j<clausescomp.size();j++){
				if (clausescomp.elementAt(j) instanceof TClauseSees){
					etatsvus_noncomplets.addAll(((TClauseSees)clausescomp.elementAt(j)).DonnerSees());
				}
				if (clausescomp.elementAt(j) instanceof TClauseImports){
					importes.addAll(((TClauseImports)clausescomp.elementAt(j)).DonnerImports());
				}
				if (clausescomp.elementAt(j) instanceof TClauseIncludes){
					inclus.addAll(((TClauseIncludes)clausescomp.elementAt(j)).DonnerIncludes());
				}
				if (clausescomp.elementAt(j) instanceof TClauseExtends){
					extensiondansmachine.addAll(((TClauseExtends)clausescomp.elementAt(j)).DonnerExtends());
				}
		}
	
		for (int i=0; i<etatsvus_noncomplets.size(); i++) {
			TExprIdentificateur exprid = (TExprIdentificateur) etatsvus_noncomplets.elementAt(i);
			result.addAll( projet.ComposantDeNom(exprid.DonnerIdent()).ListeDesVisibles( new TInstanceComp(exprid,new Vector<TExpression>() )) );
		}
		
		for (int i=0; i<importes.size(); i++) {
			TInstanceComp instancecomp = (TInstanceComp) importes.elementAt(i);
			result.addAll(projet.ComposantDeNom(instancecomp.DonnerName().DonnerIdent()).ListeDesVisibles(instancecomp));
		}
		
		for (int i=0; i<inclus.size(); i++) {
			TInstanceComp instancecomp = (TInstanceComp) inclus.elementAt(i);
			result.addAll(projet.ComposantDeNom(instancecomp.DonnerName().DonnerIdent()).ListeDesVisibles(instancecomp));
		}
		
		for (int i=0; i<extensiondansmachine.size(); i++) {
			TInstanceComp instancecomp = (TInstanceComp) extensiondansmachine.elementAt(i);
			result.addAll(projet.ComposantDeNom(instancecomp.DonnerName().DonnerIdent()).ListeDesVisibles(instancecomp));
		}
		
		return result;
	}
	
	/**
	 * Produces a copy by re-parsing the source file registered for this component and translating
	 * the parse tree again, so the copy shares no nodes with this object. The file is found
	 * through this component's index in the project's component list, used as an index into the
	 * file list. The two lists must stay aligned, and this component must be listed, or indexOf
	 * gives -1 and elementAt throws. Edits made to this object since parsing are not in the copy.
	 */
	public TElementB Dupliquer(){
		TComposant result = null;
		
		TProjet projet = TProjet.DonnerProjetCourant();
		int i = projet.DonnerListeComposants().indexOf(this);
		String nomfichier = projet.DonnerListeFichiers().elementAt(i) ;
		
		File f = new File( nomfichier );
		Noeud noeud = null;
		
		// Parse and I/O exceptions are caught and dropped, so noeud stays null when the file
		// cannot be read or parsed.
		try{ // Noeud contenant l'arborescence correspondant au fichier d'entree.
			// Only the first node returned by the parser is translated.
			noeud = BParser.analyse(f).getFirst();
		}catch (ParseException pe){
		}catch (AfterParserException e){
		}catch (FileNotFoundException fnfe) {
		}catch (IOException ioe) {
		}
		
		try{
			result = Traduire.traduire (noeud);
		}catch (IOException e){
			
		}
		
		return result;	
	}
	
	/**
	 * Builds a new component named nomcomposant that flattens this one. Everything reached through
	 * INCLUDES and EXTENDS, recursively, is merged into a re-parsed copy, calls to their
	 * operations are replaced in operation bodies, and the INCLUDES, EXTENDS and PROMOTES clauses
	 * are removed. The copy is registered in the project with a file name before merging. This
	 * component's clauses are only read, but it becomes the project's current component. The
	 * result's invariant, properties and initialisation are those of the included components
	 * followed by this component's own.
	 */
	public TComposant Inclure(String nomcomposant) {
		/* Algorithme d'inclusion
		 * 
		 * pour chaque instance clauseincludes
		 *    rechercher le composant correspondant
		 *     
		 */
		 
		TProjet projet = TProjet.DonnerProjetCourant();
		TProjet.RangerComposantCourant(this);		
		Vector<TComposant> deja_inclus = new Vector<TComposant>();
		TComposant compresult = (TComposant) Dupliquer() ; // On duplique pour ne pas modifier
												   // le composant courant.
		String nomfichier = "";										   
														  
		TExprIdentificateur nomcompexpr = new TExprIdentificateur(nomcomposant);
		TEnteteComp entcompcompresult = compresult.DonnerEnteteComposant();
		TNatureComposant elemcompresult = compresult.DonnerElem();
		// The header belongs to the fresh copy, so renaming it does not affect this component.
		entcompcompresult.RangerName(nomcompexpr);
		compresult.RangerEnteteComposant(entcompcompresult);
		// Dupliquer finds a component's file by its index in the component list, so the file name
		// is registered right after, keeping the two lists in step.
		projet.AjouterComposant(compresult);
 
 		// For a nature other than MACHINE or REFINEMENT, nomfichier keeps its initial value when
 		// registered.
 		if (elemcompresult == TNatureComposant.MACHINE) nomfichier = nomcomposant + ".mch" ;
 		else if (elemcompresult == TNatureComposant.REFINEMENT) nomfichier = nomcomposant + ".ref" ;
 		
		TProjet.DonnerProjetCourant().AjouterFichier(nomfichier);

		// Supprimer les clauses INVARIANT, PROPERTIES,
		// INITIALISATION et les remplacer par un conjonction avec
		// les clauses similaires du composant inclus.
		Vector clausesresult = compresult.DonnerClausesComposant();
		// These three clauses are rebuilt: Inclure_rec conjoins or sequences the included
		// components' versions into the copy, and the end of this method adds this component's own
		// versions last. Removal in place uses l-- so the element shifted into slot l is examined
		// too. With [INVARIANT, PROPERTIES, SETS], both first entries go and SETS stays.
		for(int l=0; l<clausesresult.size(); l++){
			if ((clausesresult.elementAt(l) instanceof TClauseInvariant) ||
				(clausesresult.elementAt(l) instanceof TClauseInitialisation) ||
				(clausesresult.elementAt(l) instanceof TClauseProperties)){
				clausesresult.removeElementAt(l--);
			}
		}
		
		// Inclusion recursive des composants inclus et etendus.
		Vector clausescomp = DonnerClausesComposant();
		
		// Walks this component's INCLUDES and EXTENDS, not the copy's. One deja_inclus vector is
		// shared by all recursive calls, so a component reached twice adds its shared declarations
		// once.
		for(int j=0; j<clausescomp.size(); j++){
        	if (clausescomp.elementAt(j) instanceof TClauseIncludes){
				TClauseIncludes cinclude = (TClauseIncludes)clausescomp.elementAt(j);
				for(int i=0; i<cinclude.DonnerIncludes().size(); i++){
					Inclure_rec(compresult,cinclude.DonnerIncludes().elementAt(i),deja_inclus);
				}
        	}
				
			if (clausescomp.elementAt(j) instanceof TClauseExtends){
				TClauseExtends cextend = (TClauseExtends) clausescomp.elementAt(j);
				for(int i=0; i<cextend.DonnerExtends().size(); i++){
					Inclure_rec(compresult,cextend.DonnerExtends().elementAt(i),deja_inclus);
				}
			}
		}
		
		//////////////////////////////////////////////////////////////////
		// Traitement de la clause OPERATIONS du composant de base
		//////////////////////////////////////////////////////////////////
		TSubstitution corpsop;
		
		// L'ancienne clause OPERATIONS.
		TClauseOperations clauseops_result = compresult.DonnerClauseOperations();
		// The copy's own operations get their calls to other operations replaced and are then
		// simplified. The project's current component is switched to the operation's component
		// around RemplacerAppelOp and Simplifier and then put back, so the caller's setting is
		// preserved.
		if  (clauseops_result != null){
			Vector oplist_result = clauseops_result.DonnerOperations();
			for(int l=0; l<oplist_result.size(); l++){
				corpsop = ((TOperation)oplist_result.elementAt(l)).DonnerCorpsOperation();
				
				TComposant ctmp = TProjet.DonnerComposantCourant();
				TProjet.RangerComposantCourant( ((TOperation)oplist_result.elementAt(l)).DonnerComposant() );
				corpsop = corpsop.RemplacerAppelOp();
				corpsop = corpsop.Simplifier();
				TProjet.RangerComposantCourant(ctmp);
				
				((TOperation) oplist_result.elementAt(l)).RangerCorpsOperation(corpsop);
			}
		}
		
		//////////////////////////////////////////////////////////////
		// ListeDesVisibles des operations.
		// vector<TOperation>
		//////////////////////////////////////////////////////////////
		
		Vector listeops = ListeDesVisibles2(null);// instancecomp = null car c'est pour l'interieur.
		
		// Simplifier
		for(int h=0; h<listeops.size(); h++){
			// listeops holds the operations brought in by EXTENDS and PROMOTES. Each body is
			// processed like the copy's own operations, in the context of the component that
			// declares it.
			corpsop = ((TOperation)listeops.elementAt(h)).DonnerCorpsOperation();

			TComposant ctmp = TProjet.DonnerComposantCourant();
			TProjet.RangerComposantCourant( ((TOperation)listeops.elementAt(h)).DonnerComposant() );
			corpsop = corpsop.RemplacerAppelOp();
			corpsop = corpsop.Simplifier();
			TProjet.RangerComposantCourant(ctmp);
				
			((TOperation)listeops.elementAt(h)).RangerCorpsOperation(corpsop);
		}
		
		//////////////////////////////////////////////////////////////
		// Ajout des operations au composant.
		//////////////////////////////////////////////////////////////
		if (listeops.size() != 0){
			// These operations go after the copy's own ones. An OPERATIONS clause is created at
			// the end of the clause list if the copy had none.
			if (clauseops_result == null){
		 		clauseops_result = new TClauseOperations(listeops);
		 		compresult.DonnerClausesComposant().addElement(clauseops_result);
		 	}else clauseops_result.DonnerOperations().addAll(listeops);
		}
		
		// With their contents merged, the structuring clauses are removed, again using m-- to
		// recheck the shifted slot.
		for(int m=0; m<clausesresult.size(); m++){
			if ((clausesresult.elementAt(m) instanceof TClauseIncludes) ||
				(clausesresult.elementAt(m) instanceof TClauseExtends) ||
				(clausesresult.elementAt(m) instanceof TClausePromotes)){
				clausesresult.removeElementAt(m--);
			}
		}

		//////////////////////////////////////////////////////////////////////
		// Traitement des clauses INVARIANT, PROPERTIES et INITIALISATION
		// pour les machines.
		//////////////////////////////////////////////////////////////////////
		
		//////////////////////////////////////////////////////////////////
		// INVARIANT
		//////////////////////////////////////////////////////////////////
       	TPredicat pp0 = null;
		TPredicat pp1 = null;
		
		// Read from this, not the copy, because the copy's INVARIANT was removed above. The own
		// invariant is conjoined after whatever Inclure_rec placed in the copy: with included
		// invariant I1 and own invariant I0, the result is the simplified form of I1 & (I0).
		if (this.DonnerClauseInvariant() != null) pp0 = this.DonnerClauseInvariant().DonnerInvariant();
    	if (pp0 != null){
        	TClauseInvariant clauseinv_result = compresult.DonnerClauseInvariant();
        	if (clauseinv_result == null){
        		clauseinv_result = new TClauseInvariant( pp0.Simplifier() );
        		compresult.DonnerClausesComposant().addElement(clauseinv_result);
        	}
        	else {
        		clauseinv_result.RangerInvariant(
        			new TPredLogique(TOpLogique.ET,
       								 clauseinv_result.DonnerInvariant(),
                                     new TPredParenthese(pp0)).Simplifier()
                						);
        	}
		}
		
		//////////////////////////////////////////////////////////////////
		// PROPERTIES
		//////////////////////////////////////////////////////////////////
       	if (this.DonnerClauseProperties() != null) pp1 = this.DonnerClauseProperties().DonnerProperties();
    	// PROPERTIES follow the same rule as INVARIANT, with the own properties conjoined last.
    	if (pp1 != null){
        	TClauseProperties clauseprop_result = compresult.DonnerClauseProperties();
        	if (clauseprop_result == null){
        		clauseprop_result = new TClauseProperties( pp1.Simplifier() );
        		compresult.DonnerClausesComposant().addElement(clauseprop_result);
        	}
        	else {
        		clauseprop_result.RangerProperties(
        			new TPredLogique(TOpLogique.ET,
       								 clauseprop_result.DonnerProperties(),
                                     new TPredParenthese(pp1)).Simplifier()
                						);
        	}
		}
		
		//////////////////////////////////////////////////////////////////
		// INITIALISATION
		//////////////////////////////////////////////////////////////////
		TSubstitution s1 = null;
		
		// The own initialisation has its operation calls replaced with this component as current,
		// and that setting is restored afterwards. It then runs after the included ones: an
		// included initialisation S1 and own S0 become the sequence S1 ; S0, passed through
		// Convertir and Simplifier.
		if (this.DonnerClauseInitialisation() != null) s1 = this.DonnerClauseInitialisation().DonnerInitialisation();
		if (s1 != null){
       		TClauseInitialisation clauseinit_result = compresult.DonnerClauseInitialisation();
    		
    		TComposant ccourant = TProjet.DonnerComposantCourant();
       		TProjet.RangerComposantCourant(this);
       		s1= s1.RemplacerAppelOp();
       		TProjet.RangerComposantCourant(ccourant);
        	
       		if (clauseinit_result == null){
        		clauseinit_result = new TClauseInitialisation( s1.Simplifier() );
        		compresult.DonnerClausesComposant().addElement(clauseinit_result);
        	}
        	else {
        		clauseinit_result.RangerInitialisation(new TSubSequence(clauseinit_result.DonnerInitialisation(),
        															    s1 ).Convertir().Simplifier() );
        	}
		}
	
		return compresult;
		
	}
	
	/**
	 * Merges one included or extended instance into compresult. Nested INCLUDES and EXTENDS of the
	 * included component are merged first, depth first, with their actual parameters rewritten and
	 * their names renamed with this instance's prefixes. Then its clauses are read, copied where
	 * needed, and added to compresult. Variables, assertions, invariant and initialisation are
	 * added on every visit, while SEES, SETS, constants, VALUES and PROPERTIES are added only on
	 * the component's first visit. The component is recorded in deja_inclus at the very end.
	 */
	private void Inclure_rec(TComposant compresult, TInstanceComp instancecomp, Vector<TComposant> deja_inclus) {
		
		// Remplacer tous les noms de composant ainsi
		// que tous les appels d'operations dans
		// les clauses.
		
		TProjet projet = TProjet.DonnerProjetCourant();
		TComposant compinclus = projet.ComposantDeNom(instancecomp.DonnerName().DonnerIdent());
		
		Vector clausescomp_incl;
		
		Vector setsincl = null;
		Vector valuesincl = null;
		Vector assertionsincl = null;
		Vector etatsvus = null;
		
		Vector varabs1 = null;
		Vector constabs = null;
		Vector varcon1 = null;

		Vector constcon = null;
		TPredicat invariantincl = null;
		TPredicat propincl = null;
		TSubstitution initincl = null;
		
		clausescomp_incl = compinclus.DonnerClausesComposant();
		// The included component's formal parameters and this instance's actual parameters form
		// the pair handed to every RemplacerMultiple call below.
		Vector parametresincl = compinclus.DonnerEnteteComposant().DonnerParam();
		Vector parametres = instancecomp.DonnerParam();
		Vector etatsvusdansincl = null;
		
        for(int i=0; i<clausescomp_incl.size(); i++){
        	
        	////////////////////////////////////////////////////////////////
        	// Inclusion des autres composants si le composant courant
        	// est inclus avec d'autres composants
        	////////////////////////////////////////////////////////////////
        	if (clausescomp_incl.elementAt(i) instanceof TClauseIncludes){
        		for(int j=0; j<((TClauseIncludes)clausescomp_incl.elementAt(i)).DonnerIncludes().size(); j++){
        			TInstanceComp instancecomp2 = ((TClauseIncludes)clausescomp_incl.elementAt(i)).DonnerIncludes().elementAt(j); 
        			        			
        			// Copied so that parameter rewriting and renaming leave the included
        			// component's INCLUDES clause as it is.
        			instancecomp2 = instancecomp2.Dupliquer();
        			
        			if (instancecomp2.DonnerParam() != null){
        				Vector p1 = instancecomp2.DonnerParam();
        				Vector p2 = new Vector();
        				for(int k=0; k<p1.size(); k++){
        					// Each actual parameter of the nested instance is rewritten with the
        					// included component's formals paired with this instance's actuals, so
        					// it is expressed in terms compresult knows. If M1 has parameter p and
        					// includes M2(p+1), and this instance is M1(3), the nested instance
        					// becomes M2(3+1).
        					p2.addElement(((TExpression)p1.elementAt(k)).RemplacerMultiple(parametresincl,parametres) );	
        				}
        				instancecomp2.RangerParam(p2);
        			}
        			
        			// The prefix list is duplicated so the nested name does not share prefix
        			// objects with this instance.
        			instancecomp2.DonnerName().Renommer(Util.DupliquerListeExprId(instancecomp.DonnerName().DonnerPrefixes()));
        			
        			// APPEL RECURSIF
        			Inclure_rec(compresult,instancecomp2,deja_inclus);
        		}
        	}
        
			// EXTENDS entries get the same copying, parameter rewriting, renaming and recursion as
			// INCLUDES entries.
			if (clausescomp_incl.elementAt(i) instanceof TClauseExtends){
				for(int j=0; j<((TClauseExtends)clausescomp_incl.elementAt(i)).DonnerExtends().size(); j++){
        			TInstanceComp instancecomp2 = ((TClauseExtends) clausescomp_incl.elementAt(i)).DonnerExtends().elementAt(j);
        			instancecomp2 = instancecomp2.Dupliquer();
    				if (instancecomp2.DonnerParam() != null){
        				Vector p1 = instancecomp2.DonnerParam();
        				Vector p2 = new Vector();
        				for(int k=0; k<p1.size(); k++){
        					p2.addElement(((TExpression)p1.elementAt(k)).RemplacerMultiple(parametresincl,parametres));
        				}
        				instancecomp2.RangerParam(p2);
    				}
        			instancecomp2.DonnerName().Renommer(Util.DupliquerListeExprId(instancecomp.DonnerName().DonnerPrefixes()));
        			
        			// APPEL RECURSIF
        			Inclure_rec(compresult,instancecomp2,deja_inclus);
        		}
			}
		}
        
        ///////////////////////////////////////////////////////////////////
        // Liste des variables visibles dans le composant inclus.
        ///////////////////////////////////////////////////////////////////
        Vector varvisibleslist = new Vector();
        // varvisibleslist holds the included component's visible variables under their declared
        // names (null exprid), and varvisibleslist2 holds the same names renamed with this
        // instance's prefixes. The pair is later passed to RemplacerMultiple so that assertions,
        // invariant and initialisation refer to the renamed variables.
        varvisibleslist.addAll(compinclus.ListeVarVisibles(null));
        Vector varvisibleslist2 = Util.DupliquerListeExprId(varvisibleslist); // La liste des variables
        														   // renommees
        for(int k=0; k<varvisibleslist2.size(); k++){
        	((TExprIdentificateur) varvisibleslist2.elementAt(k)).Renommer(instancecomp.DonnerName().DonnerPrefixes());
        }
      
        for(int i=0; i<clausescomp_incl.size(); i++){	
        	
        	////////////////////////////////////////////////////////////////
			// Inclusion de toutes les clauses des composants inclus
			// dans le composant courant.
        	////////////////////////////////////////////////////////////////
        	
        	// Recuperer les clauses SEES, SETS, VALUES, ASSERTIONS
			if (clausescomp_incl.elementAt(i) instanceof TClauseSees){
				// In this loop, only the last clause of each type is kept in these locals.
				etatsvusdansincl = ((TClauseSees)clausescomp_incl.elementAt(i)).DonnerSees();
				etatsvus = Util.DupliquerListeExprId(etatsvusdansincl);
			}
				
			if (clausescomp_incl.elementAt(i) instanceof TClauseSets){
				setsincl = ((TClauseSets)clausescomp_incl.elementAt(i)).DonnerSets();
				
				Vector newsets = new Vector();
				for(int k=0; k<setsincl.size(); k++){
					// Set definitions and valuations are duplicated one by one, so compresult does
					// not share them with the included component.
					newsets.addElement( ((TDefEnsemble)setsincl.elementAt(k)).Dupliquer() );
				}
				setsincl = newsets;
			}
			
			if (clausescomp_incl.elementAt(i) instanceof TClauseValues){
				valuesincl = ((TClauseValues)clausescomp_incl.elementAt(i)).DonnerValues();
				
				Vector newvalues = new Vector();
				for(int k=0; k<valuesincl.size(); k++){
					newvalues.addElement( ((TValuation)valuesincl.elementAt(k)).Dupliquer() );
				}
				valuesincl = newvalues;
			}
				
			if (clausescomp_incl.elementAt(i) instanceof TClauseAssertions){
				assertionsincl = Util.DupliquerListePred(((TClauseAssertions)clausescomp_incl.elementAt(i)).DonnerAssertions());
			}
				
			// Proprietes
			if (clausescomp_incl.elementAt(i) instanceof TClauseProperties){
				// Properties are duplicated but, unlike the invariant, are not rewritten for
				// parameters or renamed variables.
				propincl = (TPredicat) ((TClauseProperties)clausescomp_incl.elementAt(i)).DonnerProperties().Dupliquer();
			}
			
			// Conditions initiales
			if (clausescomp_incl.elementAt(i) instanceof TClauseInitialisation){
				// Kept as is here and rewritten at the end, with compinclus as current component.
				initincl = ((TClauseInitialisation)clausescomp_incl.elementAt(i)).DonnerInitialisation();
			}
			
			// Abstractions
			if (clausescomp_incl.elementAt(i) instanceof TClauseAbstractVariables){
					// Variables are renamed with the instance prefixes, whereas the constants
					// below are copied under their declared names.
					varabs1 = Util.DupliquerListeExprId( ((TClauseAbstractVariables)clausescomp_incl.elementAt(i)).DonnerAbstractVariables());
					for(int j=0; j<varabs1.size(); j++){
						((TExprIdentificateur) varabs1.elementAt(j)).Renommer(instancecomp.DonnerName().DonnerPrefixes());
					}
			}
				
			// Concretisations
			if (clausescomp_incl.elementAt(i) instanceof TClauseConcreteVariables){
					varcon1 = Util.DupliquerListeExprId( ((TClauseConcreteVariables)clausescomp_incl.elementAt(i)).DonnerConcreteVariables());
					for(int j=0; j<varcon1.size(); j++){
						((TExprIdentificateur) varcon1.elementAt(j)).Renommer(instancecomp.DonnerName().DonnerPrefixes());
					}
			}
				
			// Constantes abstraites
			if (clausescomp_incl.elementAt(i) instanceof TClauseAbstractConstants)
				constabs = Util.DupliquerListeExprId( ((TClauseAbstractConstants)clausescomp_incl.elementAt(i)).DonnerAbstractConstants());
					
			// Constantes concrete
			if (clausescomp_incl.elementAt(i) instanceof TClauseConcreteConstants)
				constcon = Util.DupliquerListeExprId( ((TClauseConcreteConstants)clausescomp_incl.elementAt(i)).DonnerConcreteConstants());

			// Invariant
			if (clausescomp_incl.elementAt(i) instanceof TClauseInvariant){
				invariantincl = (TPredicat) ((TClauseInvariant)clausescomp_incl.elementAt(i)).DonnerInvariant().Dupliquer();
			}
		}
        
        ///////////////////////////////////////////////////////////////
		// Etablissement de la mise a jour du composant courant en
		// fonction du contenu du composant inclus.
        ///////////////////////////////////////////////////////////////
        
        // Ajout des etats vus.
        if ((etatsvus != null) && !( deja_inclus.contains(compinclus) )){
        	// The SEES lists are combined with Util.FusionnerVecteurs, and a new SEES clause is
        	// appended if compresult had none. Like SETS, constants, VALUES and PROPERTIES, this
        	// happens only on the first visit of compinclus.
        	TClauseSees clauseseescomp = compresult.DonnerClauseSees();
        	if (clauseseescomp == null){
        		clauseseescomp = new TClauseSees(etatsvus);
        		compresult.DonnerClausesComposant().addElement(clauseseescomp);
        	}else{
        		clauseseescomp.RangerSees(Util.FusionnerVecteurs(etatsvus,clauseseescomp.DonnerSees()));
        	}
        }

        // Ajout des ensembles.
        if ((setsincl != null) && !( deja_inclus.contains(compinclus) )) {
    		// Included sets go in front of those already present. With own sets [S0], a nested M2
    		// merged first and then M1, the order becomes [S2, S0] and then [S1, S2, S0].
    		TClauseSets clausesetscomp = compresult.DonnerClauseSets();
    		if (clausesetscomp == null){
    			clausesetscomp = new TClauseSets(setsincl);
    			compresult.DonnerClausesComposant().addElement(clausesetscomp);
    		}else clausesetscomp.DonnerSets().addAll(0, setsincl);
        }
        
        // Ajout des assertions.
		if (assertionsincl != null) {
			// Assertions are added on every visit. Each is rewritten for the actual parameters,
			// then for the renamed variables, and the batch is placed in front of the existing
			// assertions.
			Vector assertionslist = new Vector();
			for(int i=0; i<assertionsincl.size(); i++){
				TPredicat pp3 = (TPredicat) ((TPredicat) assertionsincl.elementAt(i)).RemplacerMultiple(parametresincl,parametres);
				pp3 = (TPredicat) pp3.RemplacerMultiple(varvisibleslist,Util.cvVectorExprId(varvisibleslist2));		
	    		assertionslist.addElement(pp3);
			}
	    	
        	TClauseAssertions clauseassertionscomp = compresult.DonnerClauseAssertions();
    		if (clauseassertionscomp == null){
    			clauseassertionscomp = new TClauseAssertions(assertionslist);
    			compresult.DonnerClausesComposant().addElement(clauseassertionscomp);
    		}else clauseassertionscomp.DonnerAssertions().addAll(0, assertionslist);
		}

		//////////////////////////////////////////////////////////////////
		// CONSTANTES CONCRETES
		//////////////////////////////////////////////////////////////////
		if ((constcon != null) && !(deja_inclus.contains(compinclus))){
			TClauseConcreteConstants clauseconcon_result = compresult.DonnerClauseConcreteConstants();
    		if (clauseconcon_result == null){
    			clauseconcon_result = new TClauseConcreteConstants(constcon);
    			compresult.DonnerClausesComposant().addElement(clauseconcon_result);
    		}else clauseconcon_result.DonnerConcreteConstants().addAll(0,constcon);
		}
		
		//////////////////////////////////////////////////////////////////
		// CONSTANTES ABSTRAITES
		//////////////////////////////////////////////////////////////////
		if ((constabs != null) && !(deja_inclus.contains(compinclus))){
			// Unlike the other lists, abstract constants are appended at the end rather than
			// inserted at the front.
			TClauseAbstractConstants clauseabscon_result = compresult.DonnerClauseAbstractConstants();
    		if (clauseabscon_result == null){
    			clauseabscon_result = new TClauseAbstractConstants(constabs);
    			compresult.DonnerClausesComposant().addElement(clauseabscon_result);
    		}else clauseabscon_result.DonnerAbstractConstants().addAll(constabs);
		}
		
		//////////////////////////////////////////////////////////////////
		// VALUES
		//////////////////////////////////////////////////////////////////
		if ((valuesincl != null) && !(deja_inclus.contains(compinclus))){
			TClauseValues clause2_result = compresult.DonnerClauseValues();
    		if (clause2_result == null){
    			clause2_result = new TClauseValues(valuesincl);
    			compresult.DonnerClausesComposant().addElement(clause2_result);
    		}else clause2_result.DonnerValues().addAll(0,valuesincl);
		}
		
		//////////////////////////////////////////////////////////////////
		// PROPERTIES
		//////////////////////////////////////////////////////////////////
		if ((propincl != null) && !(deja_inclus.contains(compinclus))){
        	// Included properties are conjoined after the existing ones: existing P and included Q
        	// give the simplified form of P & (Q).
        	TClauseProperties clauseprop_result = compresult.DonnerClauseProperties();
        	if (clauseprop_result == null){
        		clauseprop_result = new TClauseProperties( propincl.Simplifier() );
        		compresult.DonnerClausesComposant().addElement(clauseprop_result);
        	}
        	else {
        		clauseprop_result.RangerProperties(
        			new TPredLogique(TOpLogique.ET,
       								 clauseprop_result.DonnerProperties(),
                                     new TPredParenthese(propincl)).Simplifier()
                						);
        	}
		}
		
		//////////////////////////////////////////////////////////////////
		// VARIABLES ABSTRAITES
		//////////////////////////////////////////////////////////////////
		if (varabs1 != null){
			// Variables are added on every visit because each instance has its own renamed copies.
			// They are inserted at the front.
			TClauseAbstractVariables clausevarabs_result = compresult.DonnerClauseAbstractVariables();
    		if (clausevarabs_result == null){
    			clausevarabs_result = new TClauseAbstractVariables(varabs1);
    			compresult.DonnerClausesComposant().addElement(clausevarabs_result);
    		}else clausevarabs_result.DonnerAbstractVariables().addAll(0,varabs1);
		}
		
		//////////////////////////////////////////////////////////////////
		// VARIABLES CONCRETES
		//////////////////////////////////////////////////////////////////
		if (varcon1 != null){
			TClauseConcreteVariables clausevarcon_result = compresult.DonnerClauseConcreteVariables();
    		if (clausevarcon_result == null){
    			clausevarcon_result = new TClauseConcreteVariables(varcon1);
    			compresult.DonnerClausesComposant().addElement(clausevarcon_result);
    		}else clausevarcon_result.DonnerConcreteVariables().addAll(0,varcon1);
		}
		
		//////////////////////////////////////////////////////////////////
		// INVARIANT
		//////////////////////////////////////////////////////////////////
		TPredicat pp1 = null;
		// The included invariant is rewritten for actual parameters, then for renamed variables,
		// and then conjoined after the invariant already in compresult. A deeper component merged
		// earlier therefore contributes its conjunct first.
		if (invariantincl != null){
			TClauseInvariant clauseinvariantcomp_result = compresult.DonnerClauseInvariant();
    		pp1 = (TPredicat) invariantincl.RemplacerMultiple(parametresincl,parametres);
			pp1 = (TPredicat) pp1.RemplacerMultiple(varvisibleslist,Util.cvVectorExprId(varvisibleslist2));
				
    		if (clauseinvariantcomp_result == null){
    			clauseinvariantcomp_result = new TClauseInvariant(pp1.Simplifier());
    			compresult.DonnerClausesComposant().addElement(clauseinvariantcomp_result);
    		}else{
    			clauseinvariantcomp_result.RangerInvariant(
    				new TPredLogique(TOpLogique.ET,
       							 	 clauseinvariantcomp_result.DonnerInvariant(),
       							 	 new TPredParenthese(pp1)).Simplifier()
       			);
    		}
		}
		
		//////////////////////////////////////////////////////////////////
		// INITIALISATION
		//////////////////////////////////////////////////////////////////
		TSubstitution s1 = null;
		// The included initialisation has its operation calls replaced with compinclus as current
		// component, and that setting is restored afterwards. It then gets parameter and variable
		// substitution and is sequenced after any initialisation already collected, so deeper
		// components initialise first.
		if (initincl != null){
			TClauseInitialisation clauseinit_result = compresult.DonnerClauseInitialisation();
    		
    		TComposant ccourant = TProjet.DonnerComposantCourant();
       		TProjet.RangerComposantCourant(compinclus);
       		s1 = initincl.RemplacerAppelOp();
       		TProjet.RangerComposantCourant(ccourant);
        	
       		s1=(TSubstitution)s1.RemplacerMultiple(parametresincl,parametres);
			s1=(TSubstitution)s1.RemplacerMultiple(varvisibleslist,Util.cvVectorExprId(varvisibleslist2));
			
    		
    		if (clauseinit_result == null){
        		clauseinit_result = new TClauseInitialisation( s1.Simplifier() );
        		compresult.DonnerClausesComposant().addElement(clauseinit_result);
        	}
        	else {
        		clauseinit_result.RangerInitialisation(new TSubSequence(clauseinit_result.DonnerInitialisation(),
        															    s1 ).Convertir().Simplifier() );
        	}
		}
	
		// Recorded only after all merging, so the deja_inclus checks above treat this visit as the
		// first even though its nested components were merged just before.
		deja_inclus.addElement(compinclus);
	}
	
	/**
	 * Splits predlist into two vectors supplied by the caller, both of which must be non-null.
	 * Predicates whose free names include any identifier of idlist go to sansconflit. All others,
	 * including predicates with no free names, go to versnonenjeu. Each predicate is duplicated
	 * before being stored. Callers pass their sans vector as versnonenjeu and their avec vector as
	 * sansconflit. With idlist [c] and predlist [c > 0, d = 1], versnonenjeu gets d = 1 and
	 * sansconflit gets c > 0.
	 */
	public static void DiviserPredicats(Vector<TExprIdentificateur> idlist,
										Vector<TPredicat> predlist,
										Vector<TPredicat> versnonenjeu,
										Vector<TPredicat> sansconflit){
		
		// Diviser la liste de predicats "predlist" en
		// deux liste :
		// - une liste de predicats ne contenant
		//   pas d'identificateurs de la liste "idlist".
		// - liste de predicats contenant des identificateurs
		//   de "idlist".
		
		boolean conflit = false;
		Vector idpredlist = new Vector();
		for (int i=0; i<predlist.size(); i++) {
			TPredicat pred = (TPredicat) predlist.elementAt(i).Dupliquer();
			idpredlist = pred.ListeDesNomsLibres();
			conflit = false;
			if (idpredlist == null || idpredlist.size() == 0){
				// Pas de conflit si pas d'identificateur.
				versnonenjeu.addElement(pred);	
			}else{
				for (int j=0; j<idlist.size(); j++) {
					// The loop does not stop at the first match; conflit only records whether any
					// identifier was found.
					if (Util.ContientId(idlist.elementAt(j),idpredlist))
						conflit = true;	
				}
				if (conflit){
					sansconflit.addElement(pred);
				}else{
					versnonenjeu.addElement(pred);
				}
			}
		}
	}
	
	/**
	 * Merges a refinement with the machine it refines into one machine named nomcompaplati. The
	 * result keeps the refinement's state and expresses, through existential quantifiers, the
	 * abstract constants and variables that the refinement drops. Returns null unless this is a
	 * REFINEMENT whose refined component is a MACHINE and neither component has INCLUDES, USES,
	 * EXTENDS or PROMOTES. Clauses come from the refinement's re-parsed copy, from the machine, or
	 * from combining both. This component becomes the project's current component.
	 */
	public TComposant AplatirSansRenommage(String nomcompaplati) {
		// L'archi c'est R<=A1
		TProjet projet = TProjet.DonnerProjetCourant();
		TProjet.RangerComposantCourant(this);
		TComposant comp2,aplati;
		
		// Only a REFINEMENT can be flattened here.
		if (! (DonnerElem() == TNatureComposant.REFINEMENT) ) return null;
	
		String nomcomp2 = DonnerClauseRefines().DonnerRefines().DonnerNom();
		comp2 = projet.ComposantDeNom(nomcomp2);

		// Le composant raffine doit etre une machine.
		if ( !(comp2.DonnerElem() == TNatureComposant.MACHINE) ) return null;
		
		// Les clauses INCLUDES, USES, EXTENDS, PROMOTES ne sont pas traitees.
		Vector clausescomp2 = comp2.DonnerClausesComposant();
		Vector clausescomp1 = DonnerClausesComposant();
		
		// Any structuring clause in either component ends the method with null before any copy is
		// made.
		for(int l=0; l<clausescomp2.size(); l++)
			if ( (clausescomp2.elementAt(l) instanceof TClauseIncludes) || 
				 (clausescomp2.elementAt(l) instanceof TClauseUses) ||
				 (clausescomp2.elementAt(l) instanceof TClauseExtends) ||
				 (clausescomp2.elementAt(l) instanceof TClausePromotes) 
			   ) return null;
		for(int l=0; l<clausescomp1.size(); l++)
			if ( (clausescomp1.elementAt(l) instanceof TClauseIncludes) || 
				 (clausescomp1.elementAt(l) instanceof TClauseUses) ||
				 (clausescomp1.elementAt(l) instanceof TClauseExtends) ||
				 (clausescomp1.elementAt(l) instanceof TClausePromotes) 
			   ) return null;

		//////////////////////////////////////////////////////////////////
		// Debut de l'algorithme.
		//////////////////////////////////////////////////////////////////
		
		// La classe "abstraite" a partir d'une classe concrete.
		aplati = (TComposant) this.Dupliquer();
		
		// aplati is a re-parsed copy of the refinement, turned into a MACHINE with the new name.
		// Its clause vector is replaced at the end by clausesaplati, so only the clauses added
		// below survive.
		TExprIdentificateur nomcompexpr = new TExprIdentificateur(nomcompaplati);
		TEnteteComp entcompaplati = aplati.DonnerEnteteComposant();
		aplati.RangerElem(TNatureComposant.MACHINE);
		entcompaplati.RangerName(nomcompexpr);
		aplati.RangerEnteteComposant(entcompaplati);
		// Order of the result: machine CONSTRAINTS, refinement SEES, merged SETS, refinement
		// abstract constants, merged concrete constants, PROPERTIES, refinement abstract
		// variables, merged concrete variables, INVARIANT, refinement INITIALISATION, OPERATIONS.
		Vector clausesaplati = new Vector(); 
		
		TClauseConstraints cc2 = comp2.DonnerClauseConstraints();
		if (cc2 != null) clausesaplati.addElement(cc2);
		
		TClauseSees cs = aplati.DonnerClauseSees();
		if (cs != null)	clausesaplati.addElement(cs);

		Vector defensclist = new Vector();
		
		TClauseSets cs2 = comp2.DonnerClauseSets();
		// Machine sets come first, then the refinement's, in a new vector so neither source clause
		// is extended. An empty merge adds no SETS clause.
		if (cs2 != null) defensclist = new Vector(cs2.DonnerSets());
		
		cs2 = aplati.DonnerClauseSets();
		if (cs2 != null) defensclist.addAll(cs2.DonnerSets());
		if (defensclist != null)
			if (defensclist.size() != 0) clausesaplati.addElement(new TClauseSets(defensclist));
		
		TClauseAbstractConstants ca = aplati.DonnerClauseAbstractConstants();
		if (ca != null)	clausesaplati.addElement(ca);
		
		////////////////////
		// Constantes concretes
		////////////////////
		Vector constantesconcretesidlist = new Vector();
		TClauseConcreteConstants cc = comp2.DonnerClauseConcreteConstants();
		// Concrete constants of both components are merged machine-first, the same way as sets.
		if (cc != null) constantesconcretesidlist = new Vector(cc.DonnerConcreteConstants());
		
		cc = aplati.DonnerClauseConcreteConstants();
		if (cc != null) constantesconcretesidlist.addAll(cc.DonnerConcreteConstants());
		if (constantesconcretesidlist != null)
			if (constantesconcretesidlist.size() != 0) clausesaplati.addElement(new TClauseConcreteConstants(constantesconcretesidlist));
		
		///////////////////////////////////////////////////////////////////
		// Proprietes : separation des predicats portant sur les
		// constantes abstraites qui ne sont pas reprises dans
		// le raffinement.
		///////////////////////////////////////////////////////////////////
		TPredicat pta = null;
		// Hidden constants are the machine's abstract constants that appear neither among the
		// refinement's abstract constants nor among its concrete constants. Each PROPERTIES
		// predicate is split into conjuncts. The sans vectors receive conjuncts free of hidden
		// constants and the avec vectors receive the others. A null vector means there is nothing
		// of that kind.
		Vector constantesabstraitesidlist = new Vector();
		Vector propcomp2sans = new Vector();
		Vector propcomp2avec = new Vector();
		Vector propaplatisans = new Vector();
		Vector propaplatiavec = new Vector();
		
		if (comp2.DonnerClauseProperties() == null){
			if (aplati.DonnerClauseProperties() != null){
				pta = aplati.DonnerClauseProperties().DonnerProperties();
				// Without machine properties nothing is quantified, so every refinement conjunct
				// goes to propaplatisans.
				if (pta instanceof TPredLogique) propaplatisans = ((TPredLogique) pta).DecomposerET();
				else propaplatisans.addElement(pta);
				propaplatiavec = null;
			}else{
				propaplatisans = null;
				propaplatiavec = null;
			}
			propcomp2sans = null;
			propcomp2avec = null;
		}else{
			TPredicat pta2pred = comp2.DonnerClauseProperties().DonnerProperties();
			Vector propcomp2list = new Vector();
			Vector propaplatilist = new Vector();
			if (pta2pred instanceof TPredLogique) propcomp2list = ((TPredLogique) pta2pred).DecomposerET();
			else propcomp2list.addElement(pta2pred);
			
			if (comp2.DonnerClauseAbstractConstants() != null){
				constantesabstraitesidlist = comp2.DonnerClauseAbstractConstants().DonnerAbstractConstants();
				Vector constantesaplati;
				// A new vector copies the refinement's abstract constants, so appending its
				// concrete constants below leaves the refinement's clause as it was.
				if (aplati.DonnerClauseAbstractConstants() != null)
					constantesaplati = new Vector(aplati.DonnerClauseAbstractConstants().DonnerAbstractConstants());
				else constantesaplati = null;
				Vector constantesconcretesaplati;
				if (aplati.DonnerClauseConcreteConstants() != null)
					constantesconcretesaplati = aplati.DonnerClauseConcreteConstants().DonnerConcreteConstants();
				else constantesconcretesaplati = null;
				
				if (constantesaplati == null && constantesconcretesaplati != null) constantesaplati = constantesconcretesaplati;
				else if (constantesaplati != null && constantesconcretesaplati != null){
					for(int i=0; i<constantesconcretesaplati.size(); i++)
						constantesaplati.addElement((TExprIdentificateur) ((TExprIdentificateur) constantesconcretesaplati.elementAt(i)).Dupliquer());
				}
				// Ne garder que les constantes abstraites absentes du raffinement.
				if (constantesaplati != null) constantesabstraitesidlist = Util.RetirerLesIds_1de2(constantesaplati, constantesabstraitesidlist);
			}else constantesabstraitesidlist = null;
			
			if (aplati.DonnerClauseProperties() != null){
				pta = aplati.DonnerClauseProperties().DonnerProperties();
				if (pta instanceof TPredLogique) propaplatilist = ((TPredLogique) pta).DecomposerET();
				else propaplatilist.addElement(pta);
				// With no hidden constants, every conjunct of both sides stays outside the
				// quantifier.
				if (constantesabstraitesidlist == null){
					propcomp2sans = propcomp2list;
					propaplatisans = propaplatilist;
					propcomp2avec = null;
					propaplatiavec = null;
				}else{
					DiviserPredicats(constantesabstraitesidlist,propcomp2list,propcomp2sans,propcomp2avec);
					DiviserPredicats(constantesabstraitesidlist,propaplatilist,propaplatisans,propaplatiavec);
				}
			}else{
				propaplatisans = null;
				propaplatiavec = null;
				if (constantesabstraitesidlist == null){
					propcomp2sans = propcomp2list;
					propcomp2avec = null;
				}else DiviserPredicats(constantesabstraitesidlist,propcomp2list,propcomp2sans,propcomp2avec);
			}
		}
		
		// Machine conjuncts come first, then refinement conjuncts. An empty result becomes null so
		// no empty conjunction is built.
		Vector propsans = new Vector();
		if (propcomp2sans != null)
			for(int i=0; i<propcomp2sans.size(); i++) propsans.addElement(propcomp2sans.elementAt(i));
		if (propaplatisans != null)
			for(int i=0; i<propaplatisans.size(); i++) propsans.addElement(propaplatisans.elementAt(i));
		if (propsans.size() == 0) propsans = null;
		
		Vector propavec = new Vector();
		if (propcomp2avec != null)
			for(int i=0; i<propcomp2avec.size(); i++) propavec.addElement(propcomp2avec.elementAt(i));
		if (propaplatiavec != null)
			for(int i=0; i<propaplatiavec.size(); i++) propavec.addElement(propaplatiavec.elementAt(i));
		if (propavec.size() == 0) propavec = null;
		
		// Les predicats portant sur les constantes abstraites sont
		// places sous un quantificateur existentiel.
		TPredicat propnouvelle;
		// The result is sans & (exists hidden.(avec)), or only one of the two parts. With machine
		// constants c and d, the refinement keeping d, and properties c : NAT & d = c + 1 & d > 0,
		// the hidden list is [c]. Then d > 0 stays outside and the other two conjuncts go under
		// the existential on c.
		if (propavec != null){
			TPredQuantif quantif = new TPredQuantif(TOpQuantif.IL_EXISTE, constantesabstraitesidlist, TPredLogique.RecomposerET(propavec));
			if (propsans != null) propnouvelle = new TPredLogique(TOpLogique.ET, TPredLogique.RecomposerET(propsans), quantif);
			else propnouvelle = quantif;
		}else if (propsans != null) propnouvelle = TPredLogique.RecomposerET(propsans);
		else propnouvelle = null;
		
		if (propnouvelle != null) clausesaplati.addElement(new TClauseProperties(propnouvelle));
		
		////////////////////
		// Variables abstraites
		////////////////////
		TClauseAbstractVariables cav = aplati.DonnerClauseAbstractVariables();
		if (cav != null) clausesaplati.addElement(cav);
		
		////////////////////
		// Variables concretes
		////////////////////
		Vector variablesconcretesidlist = new Vector();
		// Concrete variables are merged machine-first, as with constants.
		TClauseConcreteVariables cvv = comp2.DonnerClauseConcreteVariables();
		if (cvv != null) variablesconcretesidlist = new Vector(cvv.DonnerConcreteVariables());
		
		cvv = aplati.DonnerClauseConcreteVariables();
		if (cvv != null) variablesconcretesidlist.addAll(cvv.DonnerConcreteVariables());
		if (variablesconcretesidlist != null)
			if (variablesconcretesidlist.size() != 0) clausesaplati.addElement(new TClauseConcreteVariables(variablesconcretesidlist));
		
		//////////////////////////////////////
		// Rajout de l'invariant.
		//////////////////////////////////////
		Vector varexistentielles = new Vector();
		Vector invcomp2sans = new Vector();
		Vector invcomp2avec = new Vector();
		Vector invaplatisans = new Vector();
		Vector invaplatiavec = new Vector();
		
		// Without a machine invariant, only hidden constants are quantified, and the refinement
		// invariant alone is split on them.
		if (comp2.DonnerClauseInvariant() == null){
			invcomp2sans = null;
			invcomp2avec = null;
			if (constantesabstraitesidlist != null) varexistentielles = Util.DupliquerListeExprId(constantesabstraitesidlist);
			else varexistentielles = null;
			if (aplati.DonnerClauseInvariant() == null){
				invaplatisans = null;
				invaplatiavec = null;
			}else{
				TPredicat invaplati = aplati.DonnerClauseInvariant().DonnerInvariant();
				Vector invaplatilist = new Vector();
				if (invaplati instanceof TPredLogique) invaplatilist = ((TPredLogique) invaplati).DecomposerET();
				else invaplatilist.addElement(invaplati);
				if (constantesabstraitesidlist != null)
					DiviserPredicats(constantesabstraitesidlist,invaplatilist,invaplatisans,invaplatiavec);
				else{
					invaplatisans = invaplatilist;
					invaplatiavec = null;
				}
			}
		}else{
			TPredicat invcomp2 = comp2.DonnerClauseInvariant().DonnerInvariant();
			Vector invcomp2list = new Vector();
			Vector invaplatilist = new Vector();
			if (invcomp2 instanceof TPredLogique) invcomp2list = ((TPredLogique) invcomp2).DecomposerET();
			else invcomp2list.addElement(invcomp2);
			
			Vector variablesabstraitesidlist;
			if (comp2.DonnerClauseAbstractVariables() != null){
				variablesabstraitesidlist = comp2.DonnerClauseAbstractVariables().DonnerAbstractVariables();
				Vector variablesaplati;
				// A copied vector, as with constants, so the refinement's variable clause is not
				// extended.
				if (aplati.DonnerClauseAbstractVariables() != null)
					variablesaplati = new Vector(aplati.DonnerClauseAbstractVariables().DonnerAbstractVariables());
				else variablesaplati = null;
				Vector variablesconcretesaplati;
				if (aplati.DonnerClauseConcreteVariables() != null)
					variablesconcretesaplati = aplati.DonnerClauseConcreteVariables().DonnerConcreteVariables();
				else variablesconcretesaplati = null;
				
				if (variablesaplati == null && variablesconcretesaplati != null) variablesaplati = variablesconcretesaplati;
				else if (variablesaplati != null && variablesconcretesaplati != null){
					for(int i=0; i<variablesconcretesaplati.size(); i++)
						variablesaplati.addElement((TExprIdentificateur) ((TExprIdentificateur) variablesconcretesaplati.elementAt(i)).Dupliquer());
				}
				// Ne garder que les variables abstraites absentes du raffinement.
				if (variablesaplati != null) variablesabstraitesidlist = Util.RetirerLesIds_1de2(variablesaplati, variablesabstraitesidlist);
			}else variablesabstraitesidlist = null;
			
			// There are four cases depending on which lists exist, and varexistentielles always
			// receives duplicates. In the last case constants come before variables: hidden
			// constants [c] and hidden variables [x] give [c, x].
			if (constantesabstraitesidlist == null && variablesabstraitesidlist == null) varexistentielles = null;
			else if (constantesabstraitesidlist != null && variablesabstraitesidlist == null)
				varexistentielles = Util.DupliquerListeExprId(constantesabstraitesidlist);
			else if (constantesabstraitesidlist == null && variablesabstraitesidlist != null)
				varexistentielles = Util.DupliquerListeExprId(variablesabstraitesidlist);
			else{
				for(int i=0; i<constantesabstraitesidlist.size(); i++)
					varexistentielles.addElement((TExprIdentificateur) ((TExprIdentificateur) constantesabstraitesidlist.elementAt(i)).Dupliquer());
				for(int i=0; i<variablesabstraitesidlist.size(); i++)
					varexistentielles.addElement((TExprIdentificateur) ((TExprIdentificateur) variablesabstraitesidlist.elementAt(i)).Dupliquer());
			}
			
			if (aplati.DonnerClauseInvariant() != null){
				TPredicat invaplati = aplati.DonnerClauseInvariant().DonnerInvariant();
				if (invaplati instanceof TPredLogique) invaplatilist = ((TPredLogique) invaplati).DecomposerET();
				else invaplatilist.addElement(invaplati);
				if (varexistentielles == null){
					invcomp2sans = invcomp2list;
					invaplatisans = invaplatilist;
					invcomp2avec = null;
					invaplatiavec = null;
				}else{
					DiviserPredicats(varexistentielles,invcomp2list,invcomp2sans,invcomp2avec);
					DiviserPredicats(varexistentielles,invaplatilist,invaplatisans,invaplatiavec);
				}
			}else{
				invaplatisans = null;
				invaplatiavec = null;
				if (varexistentielles == null){
					invcomp2sans = invcomp2list;
					invcomp2avec = null;
				}else DiviserPredicats(varexistentielles,invcomp2list,invcomp2sans,invcomp2avec);
			}
		}
		
		// Conjuncts outside the quantifier, machine ones then refinement ones. The vector is null
		// when both sides are empty.
		Vector invsans = new Vector();
		if (invcomp2sans != null && invcomp2sans.size() != 0){
			for(int i=0; i<invcomp2sans.size(); i++) invsans.addElement(invcomp2sans.elementAt(i));
		}else invcomp2sans = null;
		if (invaplatisans != null && invaplatisans.size() != 0){
			for(int i=0; i<invaplatisans.size(); i++) invsans.addElement(invaplatisans.elementAt(i));
		}else invaplatisans = null;
		if (invcomp2sans == null && invaplatisans == null) invsans = null;
		
		Vector invavec = new Vector();
		// invavec starts as the same vector as propavec, so the existential part of the invariant
		// first repeats the property conjuncts on hidden constants. Adding invariant conjuncts to
		// invavec therefore also adds them to propavec.
		if (propavec != null && propavec.size() != 0) invavec = propavec;
		else propavec = null;
		if (invcomp2avec != null && invcomp2avec.size() != 0){
			for(int i=0; i<invcomp2avec.size(); i++) invavec.addElement(invcomp2avec.elementAt(i));
		}else invcomp2avec = null;
		if (invaplatiavec != null && invaplatiavec.size() != 0){
			for(int i=0; i<invaplatiavec.size(); i++) invavec.addElement(invaplatiavec.elementAt(i));
		}else invaplatiavec = null;
		if (propavec == null && invcomp2avec == null && invaplatiavec == null) invavec = null;
		
		TPredicat invnouveau;
		// Built like the new properties: invsans & (exists varexistentielles.(invavec)), or only
		// one of the two parts.
		if (invavec != null){
			TPredQuantif quantif = new TPredQuantif(TOpQuantif.IL_EXISTE, varexistentielles, TPredLogique.RecomposerET(invavec));
			if (invsans != null) invnouveau = new TPredLogique(TOpLogique.ET, TPredLogique.RecomposerET(invsans), quantif);
			else invnouveau = quantif;
		}else if (invsans != null) invnouveau = TPredLogique.RecomposerET(invsans);
		else invnouveau = null;
		
		if (invnouveau != null) clausesaplati.addElement(new TClauseInvariant(invnouveau));
		
		//////////////////////////////////////
		// Initialisation
		//////////////////////////////////////
		if (aplati.DonnerClauseInitialisation() != null) clausesaplati.addElement(aplati.DonnerClauseInitialisation());
		
		//////////////////////////////////////
		// Operations
		//////////////////////////////////////
		Vector opsaplati = new Vector();
		Vector opscomp2 = new Vector();
		Vector opsnouvelles = new Vector();
		// opsaplati is the copy's own operations vector, so missing machine operations are
		// appended to it directly. That clause object is not itself added to the result.
		if (aplati.DonnerClauseOperations() != null) opsaplati = aplati.DonnerClauseOperations().DonnerOperations();
		if (comp2.DonnerClauseOperations() != null) opscomp2 = comp2.DonnerClauseOperations().DonnerOperations();
		
		TSubstitution corpsabstrait = null;
		
		// Operations de la machine abstraite absentes du raffinement.
		Vector opsmanquantes = new Vector();
		// Machine operations whose names appear in no refinement operation are carried over. With
		// machine ops [op1, op2] and refinement ops [op1], the list becomes [op1, op2], with op2
		// keeping the machine's body.
		if (opscomp2 != null && opscomp2.size() != 0){
			for(int i=0; i<opscomp2.size(); i++){
				TOperation op = (TOperation) opscomp2.elementAt(i);
				String nomop = op.DonnerEnteteOperation().DonnerName().DonnerNom();
				boolean trouve = false;
				if (opsaplati != null && opsaplati.size() != 0){
					for(int j=0; j<opsaplati.size(); j++){
						if (nomop.equals(((TOperation) opsaplati.elementAt(j)).DonnerEnteteOperation().DonnerName().DonnerNom())){
							trouve = true;
							break;
						}
					}
					if (!trouve) opsmanquantes.addElement(op);
				}else opsmanquantes.addElement(op);
			}
		}
		if (opsmanquantes != null && opsmanquantes.size() != 0){
			for(int i=0; i<opsmanquantes.size(); i++) opsaplati.addElement(opsmanquantes.elementAt(i));
		}
		
		if (opsaplati != null && opsaplati.size() != 0){
			for(int i=0; i<opsaplati.size(); i++){
				TOperation op = (TOperation) opsaplati.elementAt(i);
				TSubstitution corps = op.DonnerCorpsOperation();
				TPredicat prenouvelle = null;
				TExprIdentificateur nomop = op.DonnerEnteteOperation().DonnerName();
				TPredicat preconcrete;
				// The body is split into its precondition and the substitution under it. A body
				// without a precondition has none.
				if (corps instanceof TSubPrecondition){
					preconcrete = ((TSubPrecondition) corps).DonnerPre();
					corps = ((TSubPrecondition) corps).DonnerThen();
				}else preconcrete = null;
				
				// Corps de l'operation abstraite de meme nom.
				for(int j=0; j<opscomp2.size(); j++){
					TOperation opabstraite = (TOperation) opscomp2.elementAt(j);
					if (nomop.DonnerNom().equals(opabstraite.DonnerEnteteOperation().DonnerName().DonnerNom())){
						corpsabstrait = opabstraite.DonnerCorpsOperation();
						break;
					}
				}
				TPredicat preabstraite;
				if (corpsabstrait instanceof TSubPrecondition) preabstraite = ((TSubPrecondition) corpsabstrait).DonnerPre();
				else preabstraite = null;
				
				Vector presans = new Vector();
				Vector preavec = new Vector();
				Vector preconjoncts = new Vector();
				Vector preabstraitelist = new Vector();
				
				// With hidden identifiers, abstract precondition conjuncts free of them join the
				// concrete precondition. Those that use them are put under exists
				// varexistentielles together with the invariant's existential conjuncts. Concrete
				// pre x > 0 and abstract pre y : NAT & z < c with hidden [c] give x > 0 & y : NAT
				// & exists c.(invavec & z < c), simplified.
				if (preabstraite != null && varexistentielles != null){
					if (preabstraite instanceof TPredLogique) preabstraitelist = ((TPredLogique) preabstraite).DecomposerET();
					else preabstraitelist.addElement(preabstraite);
					DiviserPredicats(varexistentielles,preabstraitelist,presans,preavec);
					if (preconcrete != null){
						if (preconcrete instanceof TPredLogique) preconjoncts = ((TPredLogique) preconcrete).DecomposerET();
						else preconjoncts.addElement(preconcrete);
						if (presans != null && presans.size() != 0){
							for(int j=0; j<presans.size(); j++) preconjoncts.addElement(presans.elementAt(j));
						}
					}else if (presans != null && presans.size() != 0) preconjoncts = presans;
					else preconjoncts = null;
					
					if (preavec != null && preavec.size() != 0){
						TPredicat preexiste;
						if (invavec != null){
							Vector preexistelist = new Vector();
							for(int j=0; j<invavec.size(); j++) preexistelist.addElement(invavec.elementAt(j));
							for(int j=0; j<preavec.size(); j++) preexistelist.addElement(preavec.elementAt(j));
							preexiste = new TPredQuantif(TOpQuantif.IL_EXISTE, varexistentielles, TPredLogique.RecomposerET(preexistelist));
						}else preexiste = new TPredQuantif(TOpQuantif.IL_EXISTE, varexistentielles, TPredLogique.RecomposerET(preavec));
						if (preconjoncts != null){
							preconjoncts.addElement(preexiste);
							prenouvelle = TPredLogique.RecomposerET(preconjoncts).Simplifier();
						}else prenouvelle = preexiste.Simplifier();
					}else prenouvelle = TPredLogique.RecomposerET(preconjoncts).Simplifier();
				}else{
					// Without hidden identifiers or without an abstract precondition, the new
					// precondition is the concrete conjuncts followed by the abstract ones. With
					// neither precondition, prenouvelle stays null.
					if (preconcrete != null){
						if (preconcrete instanceof TPredLogique) preconjoncts = ((TPredLogique) preconcrete).DecomposerET();
						else preconjoncts.addElement(preconcrete);
						if (preabstraite != null){
							if (preabstraite instanceof TPredLogique) preabstraitelist = ((TPredLogique) preabstraite).DecomposerET();
							else preabstraitelist.addElement(preabstraite);
							for(int j=0; j<preabstraitelist.size(); j++) preconjoncts.addElement(preabstraitelist.elementAt(j));
						}
						prenouvelle = TPredLogique.RecomposerET(preconjoncts).Simplifier();
					}else if (preabstraite != null){
						if (preabstraite instanceof TPredLogique) preabstraitelist = ((TPredLogique) preabstraite).DecomposerET();
						else preabstraitelist.addElement(preabstraite);
						prenouvelle = TPredLogique.RecomposerET(preabstraitelist).Simplifier();
					}
				}
				
				TSubstitution corpsnouveau;
				// With hidden identifiers, the body goes through TraiterAssertSansRenommage with
				// the existential conjuncts. Otherwise a duplicate of the body is used.
				if (varexistentielles != null) corpsnouveau = corps.TraiterAssertSansRenommage(varexistentielles, invavec);
				else corpsnouveau = (TSubstitution) corps.Dupliquer();
				
				TOperation opnouvelle;
				// The operation header object is reused, and the body is wrapped in a precondition
				// only when one was built.
				if (prenouvelle == null) opnouvelle = new TOperation(op.DonnerEnteteOperation(), corpsnouveau);
				else opnouvelle = new TOperation(op.DonnerEnteteOperation(), new TSubPrecondition(prenouvelle, corpsnouveau));
				opsnouvelles.addElement(opnouvelle);
			}
			// No OPERATIONS clause is added when the list is empty.
			if (opsnouvelles != null && opsnouvelles.size() != 0) clausesaplati.addElement(new TClauseOperations(opsnouvelles));
		}
		
		aplati.RangerClausesComposant(clausesaplati);
		return aplati;
	}
	
	/**
	 * Builds a component whose ASSERTIONS encode the obligations that each operation preserves the
	 * invariant, and puts it in the project in place of this component. Returns null as soon as a
	 * SEES clause is met. The result keeps the invariant, initialisation, constraints, sets,
	 * constants, properties and variables clauses in their original order and shares its nature
	 * and header with this component. It ends with one new ASSERTIONS clause, and OPERATIONS and
	 * other clause kinds are not kept.
	 */
	public TComposant GenererCompPO(){
		Vector clausenouvellelist = new Vector();
		Vector clauseoper = null;
		Vector clauseassertionslist = null;
		TPredicat clauseinvarnouvelle = null;
		boolean erreur=false;
		
		TProjet projet = TProjet.DonnerProjetCourant();
		
		Vector clausescompc = DonnerClausesComposant();
		for(int k=0; k<clausescompc.size(); k++){
			
			if ((clausescompc.elementAt(k) instanceof TClauseOperations))
				clauseoper = ((TClauseOperations)clausescompc.elementAt(k)).DonnerOperations();
			if ((clausescompc.elementAt(k) instanceof TClauseInvariant)){
				// With several INVARIANT clauses, all are kept, but only the last one, simplified,
				// feeds the obligations.
				clauseinvarnouvelle = ((TClauseInvariant)clausescompc.elementAt(k)).DonnerInvariant().Simplifier();
				clausenouvellelist.add(clausescompc.elementAt(k));
			}	
				// Clauses conservees : invariant, initialisation,
				// contraintes, ensembles, constantes, proprietes,
				// variables. Les etats vus rendent le calcul impossible.
			
			if ((clausescompc.elementAt(k) instanceof TClauseInitialisation)) clausenouvellelist.add(clausescompc.elementAt(k)) ;
			if ((clausescompc.elementAt(k) instanceof TClauseConstraints)) clausenouvellelist.add(clausescompc.elementAt(k)) ;
			if ((clausescompc.elementAt(k) instanceof TClauseSets)) clausenouvellelist.add(clausescompc.elementAt(k)) ;
			if ((clausescompc.elementAt(k) instanceof TClauseAbstractConstants)) clausenouvellelist.add(clausescompc.elementAt(k)) ;
			if ((clausescompc.elementAt(k) instanceof TClauseConcreteConstants)) clausenouvellelist.add(clausescompc.elementAt(k)) ;
			if ((clausescompc.elementAt(k) instanceof TClauseProperties)) clausenouvellelist.add(clausescompc.elementAt(k)) ;
			if ((clausescompc.elementAt(k) instanceof TClauseAbstractVariables)) clausenouvellelist.add(clausescompc.elementAt(k)) ;
			if ((clausescompc.elementAt(k) instanceof TClauseConcreteVariables)) clausenouvellelist.add(clausescompc.elementAt(k)) ;

			if ((clausescompc.elementAt(k) instanceof TClauseAssertions)){
				// Only the last ASSERTIONS clause's predicates are picked up, and that clause
				// itself is not kept.
				clauseassertionslist = ((TClauseAssertions)clausescompc.elementAt(k)).DonnerAssertions();
			}
			
			if ((clausescompc.elementAt(k) instanceof TClauseSees)){
				erreur=true;
				break;
			}
		}
		
		if (erreur) return null;
		
		Vector clauseassertionsnouvelle = new Vector();
		
		// The existing vector is reused, so the obligations below are also appended to the
		// original ASSERTIONS clause's list.
		if (clauseassertionslist != null) clauseassertionsnouvelle = clauseassertionslist;
		
		// Calcul des PO
		if ((clauseinvarnouvelle != null) && (clauseoper != null))
				for(int i=0; i<clauseoper.size(); i++){ 
					// Obligations are computed only when both an invariant and operations exist.
					// Each body is converted and simplified. A body with precondition P and
					// substitution S yields (P) => (CalculerWP of S on the invariant). Any other
					// body S yields (CalculerWP of S on the invariant). Each obligation is
					// simplified before being added.
					TSubstitution toper = ((TOperation) clauseoper.elementAt(i)).DonnerCorpsOperation();
					toper = toper.Convertir();
					toper = toper.Simplifier();
					TPredicat prenouvelle1;
					if ( (toper instanceof TSubPrecondition) ) prenouvelle1 = ((TSubPrecondition) toper).DonnerPre();
					else prenouvelle1 = null;
					if (prenouvelle1 != null){
						clauseassertionsnouvelle.addElement(new TPredLogique(TOpLogique.IMPLIQUE,
				       				new TPredParenthese(prenouvelle1),
					   				new TPredParenthese(((TSubPrecondition)toper).DonnerThen().CalculerWP(clauseinvarnouvelle))).Simplifier());
					}else{
						clauseassertionsnouvelle.addElement(new TPredParenthese(toper.CalculerWP(clauseinvarnouvelle)).Simplifier());
					}
			}
			
		// clauseassertionsnouvelle is never null, so an ASSERTIONS clause is always appended, even
		// an empty one.
		if (clauseassertionsnouvelle != null)
			clausenouvellelist.addElement(new TClauseAssertions(clauseassertionsnouvelle));
		
		TNatureComposant tncomp = DonnerElem();
		TEnteteComp tecomp = DonnerEnteteComposant();
		TComposant nouveau_comp = new TComposant(tncomp,tecomp,clausenouvellelist);
		// The new component takes this component's place in the project.
		projet.RemplacerComposant(nouveau_comp);
		return nouveau_comp;
	} 
	
	/**
	 * Writes the component in B source form: the nature keyword followed by a blank line, the
	 * header, each clause separated by a newline, and END. With two clauses C1 and C2 the output
	 * is keyword, header, newline, C1, newline, C2, newline, END. A nature other than the three
	 * tested writes no keyword.
	 */
	public void Afficher(Writer sortie) throws IOException, FileNotFoundException {
		if (Elem == TNatureComposant.MACHINE) sortie.write("MACHINE\n\n    ");  
    	if (Elem == TNatureComposant.REFINEMENT) sortie.write("REFINEMENT\n\n    ");
    	if (Elem == TNatureComposant.IMPLEMENTATION) sortie.write("IMPLEMENTATION\n\n    ");
    	EnteteComposant.Afficher(sortie);
    	sortie.write("\n");
        for (int i=0; i<ClausesComposant.size(); i++) {
            ClausesComposant.elementAt(i).Afficher(sortie);
            if ((i+1) != ClausesComposant.size()) sortie.write("\n");
        }
        sortie.write("\nEND\n");
	}
	
	/**
	 * Builds a parser-style node tree: a node named after the nature, with the header's node as
	 * its first child and one child per clause in stored order. For any other nature the node name
	 * is not set.
	 */
	public Noeud ConstruireNoeud(){
		Noeud noeud = new Noeud();
		
		if (Elem == TNatureComposant.MACHINE) noeud.setNodeName("Machine");
	    else if (Elem == TNatureComposant.REFINEMENT) noeud.setNodeName("Refinement");
	    else if (Elem == TNatureComposant.IMPLEMENTATION) noeud.setNodeName("Implementation");
	    noeud.addChild(EnteteComposant.ConstruireNoeud());
	        for (int i=0; i<ClausesComposant.size(); i++) {
	            noeud.addChild(ClausesComposant.elementAt(i).ConstruireNoeud());
	        }
		return noeud;
	}
}

package bob.batch;

import bob.composant.TClause;
import bob.composant.TClauseAbstractVariables;
import bob.composant.TClauseConcreteVariables;
import bob.composant.TClauseExtends;
import bob.composant.TClauseImports;
import bob.composant.TClauseIncludes;
import bob.composant.TClauseInvariant;
import bob.composant.TClauseOperations;
import bob.composant.TClausePromotes;
import bob.composant.TClauseRefines;
import bob.composant.TClauseSees;
import bob.composant.TClauseUses;
import bob.composant.TComposant;
import bob.composant.TEnteteComp;
import bob.composant.TInstanceComp;
import bob.composant.TOperation;
import bob.constantes.TNatureComposant;
import bob.constantes.TOpComparaison;
import bob.constantes.TOpLogique;
import bob.expression.TExprIdentificateur;
import bob.predicat.TPredComparaison;
import bob.predicat.TPredLogique;
import bob.predicat.TPredicat;
import bob.projet.TProjet;
import bob.substitution.TSubstitution;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import tatibouet.bparser.AfterParserException;
import tatibouet.bparser.ParseException;

/**
 * Classe TCommandes.
 * Fonctions liees a la ligne de commande.
 *
 */
public class TCommandes
{
// ---------------------------------
// Attributs
// ---------------------------------

	/**
	 * le lecteur utilisee pour lire le fichier
	 * contenant l'ensemble des composants du projet.
	 */
	private BufferedReader lecteur;

	/**
	 * l'ecrivain utilisee pour ecrire dans le fichier contenant
	 * l'ensemble des composants du projet.
	 */
	private BufferedWriter ecrivain;

	/**
	 * Flux d'affichage a l'ecran ou dans un fichier
	 */
	private Writer Terminal;

	/**
	 * Le graphe de dependances des composants
	 */

	private Hashtable<String, Liste> graphe;

	/**
	 * liste des dependances
	 */
	private Hashtable<String, Liste> list_dep;

	/**
	 * le projet courant.
	 */
	private TProjet prj_;

	/**
	 * le nom du projet courant.
	 */
	private String nom_;

	/**
	 * Le descripteur du fichier contenant le projet.
	 */
	File fichier_du_projet;


	/**
	 * Constructeur de la classe.
	 * @exception  IOException exception en entree/sortie
	 */
	public TCommandes() throws IOException
	{
		//le projet courant est initialise a un projet par defaut.
		prj_ = new TProjet("monprojet.prj",new Vector<String>(),new Vector<TComposant>());
		// This constructor leaves nom_ unset. The project file is named after the default project.
		graphe = new Hashtable<String, Liste>();
        list_dep = new Hashtable<String, Liste>();
        // Par defaut escritures effectuees sur la sortie standard
        Terminal = new PrintWriter(System.out);
		//  fichier_du_projet est initialise au fichier ayant pour nom celui du projet courant.
		fichier_du_projet = new File(prj_.DonnerNom());
	}


	/**
	 * 2eme Constructeur de la classe.
	 * @param nom de type String, represente le nom du projet a initialiser.
	 * @exception IOException exception en entree/sortie
	 */
	public TCommandes(String nom) throws IOException
	{
		//le projet courant est initialise a un nouveau projet de nom "nom".
		prj_ = new TProjet(nom,new Vector<String>(),new Vector<TComposant>());
		graphe = new Hashtable<String, Liste>();
        list_dep = new Hashtable<String, Liste>();
		//le nom du projet est initialise a "nom".
		this.nom_ = nom;
		// Par defaut escritures effectuees sur la sortie standard
		Terminal = new PrintWriter(System.out);
		//  fichier_du_projet est initialise au fichier ayant pour nom celui du projet courant.
		fichier_du_projet = new File(prj_.DonnerNom());
	}


	/**
	 * Indique le projet de travail sur lequel les operations en ligne de commande vont etre appliquees.
	 * @return TProjet retourne le projet
	 */
	public TProjet projet()
	{
		return prj_;
	}

	/**
	 * Redirige les ecritures vers un terminal ou un fichier en fonction des arguments
	 * @param cible le nom du fichier dans lequel ecrire les resultats des affichages,
	 * soit "-" pour l'ecran.
	 */
	public void ChangerTerminal(String cible)
	{




			Writer ancien = Terminal;

			try
			{
				// Flushing before switching keeps output still buffered for the old target from
				// being lost. An old file is closed once the new target is open.
				Terminal.flush();
			}
			catch(IOException e){}


			// "-" selects standard output; any other value is a file name, which FileWriter
			// truncates.
			if(cible.equals("-"))
				Terminal = new PrintWriter((System.out));
			else
			{
				try
				{
					Terminal = new FileWriter(cible);
				}
				catch (IOException e)
				{
					// On failure Terminal keeps its previous target, already flushed above.
					System.err.println(e);
					return;
				}
			}

			try
			{
				if(ancien instanceof FileWriter) ancien.close();
			}
			catch(IOException e){}
	}


	/**
	 * Verifie la conformite du composant nomme nom avec B.
	 * @param nom nom du composant que l'on cherche a analyser.
	 * @return boolean renvoie un Booleen indiquant le succes de la compilation.
	 */
	public boolean analyser_composant(String nom)
	{
		boolean ok = prj_.analyser_composant(nom,System.err);

		// The dependency graphs are updated only for components that pass analysis.
		if(ok)
		{
			TComposant c = prj_.ComposantDeRef(nom);
			constgraphe(c.DonnerClausesComposant(),c);
		}

		return ok;
	}


	/**
	 * Ouvre le fichier du projet en mode ecriture.
	 * @param append Signale si on doit ecraser le contenu du fichier ou ecrire a la suite.
	 * @exception IOException Exception envoyee si le fichier n'a pas pu etre trouve.
	 */
	public void init_ecrire(boolean append)
	throws IOException
	{
		// ferme l'ecrivain qu'un appel precedent aurait laisse ouvert.
		if(ecrivain != null) ecrivain.close();
		//ouvre le fichier du projet en mode ecriture.
		ecrivain = new BufferedWriter(new FileWriter(fichier_du_projet,append));
	}

	/**
	 * Ouvre le fichier du projet en mode lecture.
	 * @exception IOException se declanche si le fichier n'a pas pu etre trouve.
	 */
	public void init_lire()
	throws IOException
	{
		//ouvre le fichier en mode lecture.
		lecteur = new BufferedReader(new FileReader(fichier_du_projet));
	}


	/**
	 * Ecrit une ligne de nom nom dans le fichier du projet.
	 * @param nom represente le nom du composant a ecrire.
	 * @exception IOException declenchee si un probleme d'entree/sortie a eu lieu.
	 */
	public void ecrire(String nom)
	throws IOException
	{
		//ecrit la ligne.
		ecrivain.write(nom);
		// retour a la ligne
		ecrivain.newLine();
	}

	/**
	 * Lit une ligne dans le fichier.
	 * @return String represente le nom du composant a lire.
	 * @exception IOException declenchee si un probleme d'entree/sortie a eu lieu.
	 */
	public String lire()
	throws IOException
	{
		return lecteur.readLine();
	}

	/**
	 * Allez a une nouvelle ligne dans le fichier.
	 * @exception IOException declenchee si un probleme d'entree/sortie a eu lieu.
	 */
	public void alaligne()
	throws IOException
	{
		//aller a une nouvelle ligne
		ecrivain.newLine();
	}

	/**
	 * Vide le buffer d'ecriture et ferme l'ecrivain du fichier.
	 * @exception IOException declenchee si un probleme d'entree/sortie a lieu.
	 */
	public void fermer()
	throws IOException
	{
		//vide le buffer et ferme l'ecrivain.
		ecrivain.close();
	}


	/**
	 * Sauvegarde les composants du projet courant dans le fichier
	 * du descripteur "fichier_du_projet".
	 * @exception IOException Exception levee si la sauvegarde n'a pas ete effectuee correctement a cause d'un probleme d'entree/sortie.
	 */
	public void sauvegarder()
	throws IOException
	{
		//mettre la taille du vecteur correspondant a la liste des fichiers du projet courant dans la variable entiere size.
		int size = prj_.DonnerListeFichiers().size();

		// si la taille de ce vecteur est superieur a 0
		if(size > 0)
		{
			// ouvrir le fichier en mode ecriture
			init_ecrire(false);
			// The writer is left open; the caller must call fermer so the buffered lines reach the
			// file.
			for(int i=0;i<size;i++)
			{
				// ajouter les composant de la liste au fichier.
				ecrire (prj_.DonnerListeFichiers().elementAt(i));
			}
		}
	}

  	/**
	 * Permet de trouver la position d'un composant dans la liste des fichiers.
	 * @param nom nom du composant dont on cherche l'indice.
	 * @return entier positif ou nul contenant l'emplacement du composant nomme "nom"
	 * dans la liste des fichiers du projet si l'element a ete trouve, -1 sinon
	 */
	public int indice(String nom)
	{

		int size = prj_.DonnerListeFichiers().size();
		String nom_courant = "";
		int i = 0;
		int trouve = 0;

		// Stops at the first match, but i has already moved past it when the loop ends, hence the
		// i-1 below. With files a.mch, b.mch and nom b.mch, i ends at 2 and 1 is returned.
		while(!nom.equals(nom_courant) && (i < size))
		{
			nom_courant = prj_.DonnerListeFichiers().elementAt(i);
			if(nom.equals(nom_courant))
				trouve = 1;
			i++;
		}

		if (trouve != 0)
			return i-1;
		else
			return -1;

	}


  	/**
	 * Permet de trouver la position d'un composant dans la liste des composants charges.
	 * @param comp le composant a rechercher
	 * @return entier positif ou nul si l'element a ete trouve, -1 sinon
	 */
	public int indice(TComposant comp)
	{
		int res = -1;

		for(int k=0;k<prj_.DonnerListeComposants().size();k++)
		{
			if (prj_.DonnerListeComposants().elementAt(k).DonnerEnteteComposant().DonnerName().DonnerNom().equals(comp.DonnerEnteteComposant().DonnerName().DonnerNom()))
				res = k;
		}

		return res;
	}


	/**
	 * Charge et analyse les composants dont les noms sont listes dans le fichier du projet.
	 */
	public void charger()
	{
		String nom = "";

		try
		{
			// Initialisation de la lecture
			init_lire();

			// The project file holds one component file name per line, as written by ecrire.
			// Reading ends when readLine returns null at end of file.
			do
			{
				//lit la prochaine ligne.
				nom = lire();

				if(nom != null)
				{
					System.err.println("Checking and loading "+nom+" ...");
					// analyser_composant reports analysis failures on System.err, and loading goes
					// on with the next line.
					analyser_composant(nom);
				}
			}
			while(nom != null);

		}
		catch (IOException e)
		{
			System.err.println(e);
			System.err.println("Project file unreadable\n");
		}
		finally
		{
			try
			{
				if(lecteur != null) lecteur.close();
			}
			catch (IOException e){}
		}
	}


	/**
	 * Permet d'ajouter des fichiers dans la liste des fichiers du projet courant,
	 * apres les avoir analyses.
	 * @param tcharcmd la commande, dont les elements a partir du second sont les noms des composants a ajouter.
	 * @exception IOException exception en entree/sortie
	 */
	public void ajouter(Vector<String> tcharcmd)
	throws IOException
	{

		int debut = 1;
		String nom;

		// Element 0 is the command word, so component names start at index 1.
		for(int i=debut;i<tcharcmd.size();i++)
		{
			nom = tcharcmd.elementAt(i);

			// Only components that pass analysis are recorded. Each is appended at once in append
			// mode, so names already saved stay saved if a later one fails.
			if(analyser_composant(nom))
			{
				// dependance_add reads list_dep, which analyser_composant has just filled through
				// constgraphe, so it must come after the analysis.
				dependance_add(prj_.ComposantDeRef(nom));

				try
				{
					// Initialisation de l'ecriture.
					init_ecrire(true);
					ecrire(nom);
					//sauvegarde du projet.
					fermer();
				}
				catch (IOException e)
				{
					System.err.println(e);
					System.err.println("Can't write to project file\n");
				}
			}
		}
	}


	/**
	 * supprimer un composant du projet.
	 * @param nom nom du composant a supprimer.
	 * @exception IOException exception en entree/sortie
	 */
	public  void supprimer(String nom)
	throws IOException
	{
		//supprimer le composant de la liste.
		prj_.SupprimerFichier(nom);
		//ouvrir le fichier du projet en mode ecriture.
		init_ecrire(false);
		//sauvegarder le projet.
		sauvegarder();
		//fermer le buffer
		fermer();
	}




	/**
	 * supprimer un composant du projet.
	 * @param i indice du composant a supprimer.
	 * @exception IOException exception en entree/sortie
	 */

	public  void supprimer(int i)
	throws IOException
	{
		prj_.DonnerListeFichiers().removeElementAt(i);
		// Truncating first means removing the last file still empties the project file, because
		// sauvegarder opens and writes nothing when the list is empty.
		init_ecrire(false);
		sauvegarder();
		fermer();
	}

	/**
	 * permet d'afficher l'ensemble des composants existants dans le projet courant.
	 * @exception IOException exception en entree/sortie
	 * @exception FileNotFoundException exception en entree/sortie
	 */
	public void lister()
	throws IOException,FileNotFoundException
	{
		for(int i=0;i<prj_.DonnerListeFichiers().size();i++)
		{
			//afficher le nom du fichier.
			Terminal.write((i+1)+". "+prj_.DonnerListeFichiers().elementAt(i)+" : ");

			// Every listed file name must resolve through ComposantDeRef to a loaded component.
			// The numbering shown starts at 1.
			prj_.ComposantDeRef(prj_.DonnerListeFichiers().elementAt(i)).DonnerEnteteComposant().Afficher(Terminal);
			Terminal.flush();
		}
		Terminal.flush();
	}




	/**
	 * permet d'afficher un composant du projet courant a partir d'un descripteur.
	 * @param tcharcmd descripteur du composant a lire.
	 * @exception IOException exception en entree/sortie
	 */
	public void visualiser(Vector<String> tcharcmd)
	throws IOException
	{
		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		// The current component is set even when the lookup returns null.
		prj_.RangerComposantCourant(comp);

		if(comp != null)
		{
			comp.Afficher(Terminal);
			Terminal.flush();
		}
		else
		{
			System.err.println("Component does not exist in the current project");
		}
	}


	/**
	 * permet de copier un composant du projet
	 * @param tcharcmd descripteur du composant a lire.
	 * @exception IOException exception en entree/sortie
	 */
	public void copier(Vector<String> tcharcmd)
	throws IOException
	{


		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));

		String nom = tcharcmd.elementAt(2);
		TComposant result = null;

		// An existing target name is rejected before anything is duplicated or written.
		if(prj_.ComposantDeNom(nom) != null)
		{
			System.err.println("Component "+nom+" already exists in the current project");
			return;
		}


		prj_.RangerComposantCourant(comp);

		if(comp != null)
		{
			result = (TComposant)comp.Dupliquer();

			TEnteteComp entete = result.DonnerEnteteComposant();
			TNatureComposant elem = result.DonnerElem();
			String nouveau_fichier = null;

			entete.RangerName(new TExprIdentificateur(nom));

			result.RangerEnteteComposant(entete);

			// The extension follows the nature: .mch for a machine, .ref for a refinement, .imp
			// for anything else.
			if(elem == TNatureComposant.MACHINE)
				nouveau_fichier = nom+".mch";
			else
			if(elem == TNatureComposant.REFINEMENT)
				nouveau_fichier = nom+".ref";
			else
				nouveau_fichier = nom+".imp";


			File fichierSortie = new File(nouveau_fichier);

			FileWriter sourceW = null;

			try
			{
				sourceW = new FileWriter(fichierSortie);

				result.Afficher(sourceW);

				sourceW.flush();
				sourceW.close();

				// The copy enters the project lists only after its file is written. Nothing is
				// appended to the project file here.
				prj_.AjouterComposant(result);

				prj_.AjouterFichier(nouveau_fichier);
			}
			catch(IOException pb)
			{
				System.err.println("IO exception raised in writing file "+fichierSortie.getName());
				return;
			}
			finally
			{
				try
				{
					if(sourceW != null) sourceW.close();
				}
				catch(IOException e){}
			}

		}
		else
		{
			System.err.println("Component does not exist in the current project");
		}
	}


	/**
	 * Retourne le nom du fichier donc l'indice est donne en argument.
	 * @param i de type entier, representant l'indice dans la liste des fichiers.
	 * @return String representant le nom du fichier d'indice "i".
	 */
	public String getchemin (int i)

	{

		return prj_.DonnerListeFichiers().get(i);

	}


	/**
	 * permet de lire une chaine de caracteres a partir de l'entree standard (clavier).
	 * @return String le mot a lire.
	 * @exception IOException exception en entree/sortie
	 */

	public static String lire_string()
	throws IOException
	{
		String reponse="";
		char c;
		int k;

		// Any start value other than '\n' makes the loop run at least once.
		c = 8;

		while(c != '\n')
		{

			// Reads one byte at a time and casts it straight to char, so only single-byte
			// characters come through unchanged. The end of the input ends the answer.
			k = System.in.read();
			if(k == -1) break;
			c=(char)k;

			// The terminating newline is not kept in the answer.
			if(c!='\n')reponse=reponse+c;
		}
		return reponse;
	}


	/**
	 * Construis les graphes de dependances des composants
	 * les composants ayant ete ajoutes avec succes au composant courant
	 * @param c le vecteur de clauses
	 * @param comp le composant
	 */
	public void constgraphe(Vector<TClause> c,TComposant comp)
	{

		TClauseRefines cl_ref = null;
		TClauseImports cl_imp = null;
		TClauseSees cl_sees= null;
		TClauseIncludes cl_inc= null;
		TClauseUses cl_uses = null;
		TClauseExtends cl_ext= null;

		Vector sees= null;
		Vector uses= null;
		Vector includes = null;
		Vector extend = null;
		Vector imports =  null;

		String nom = "";


		// graphe maps a component name to the names of the components that depend on it, and
		// list_dep maps a component name to the names it depends on. A refinement R that refines M
		// and sees S gives list_dep R -> M, S and graphe M -> R, S -> R.
		nom = comp.DonnerEnteteComposant().DonnerName().DonnerNom();


		// If a component holds several clauses of the same kind, only the last one is kept.
		for(int i=0;i<c.size();i++)
		{
			if(c.elementAt(i) instanceof TClauseRefines)
			{
				cl_ref = (TClauseRefines)c.elementAt(i);
			}
			if(c.elementAt(i) instanceof TClauseImports)
			{
				cl_imp = (TClauseImports)c.elementAt(i);
			}
			if(c.elementAt(i) instanceof TClauseSees)
			{
				cl_sees = (TClauseSees)c.elementAt(i);
			}
			if(c.elementAt(i) instanceof TClauseIncludes)
			{
				cl_inc = (TClauseIncludes)c.elementAt(i);
			}
			if(c.elementAt(i) instanceof TClauseUses)
			{
				cl_uses = (TClauseUses)c.elementAt(i);
			}
			if(c.elementAt(i) instanceof TClauseExtends)
			{
				cl_ext = (TClauseExtends)c.elementAt(i);
			}
		}


		// Each of the six clause kinds below records the same pair of edges. A key gets a new
		// Liste on its first entry and is appended to afterwards.
		if(cl_ref !=null)
		{
			String mname = cl_ref.DonnerRefines().DonnerNom();
			if(list_dep.get(nom) != null)
			{

				list_dep.get(nom).addl(mname);

			}
			else
			{
				list_dep.put(nom,new Liste(mname));
			}

			if(graphe.containsKey(mname))
			{
				graphe.get(mname).addl(nom);
			}
			else
			{
				//premier composant dependant de mname
				graphe.put(mname,new Liste(nom));
			}
		}


		if(cl_imp != null)
		{
			imports = cl_imp.DonnerImports();

			for(int i=0;i<imports.size();i++)
			{
				String mname = ((TInstanceComp)imports.elementAt(i)).DonnerName().DonnerIdent();

				if(list_dep.get(nom) != null)
				{
					list_dep.get(nom).addl(mname);
				}
				else
				{
					list_dep.put(nom,new Liste(mname));
				}

				if(graphe.containsKey(mname))
				{
					graphe.get(mname).addl(nom);
				}

				else
				{
					graphe.put(mname,new Liste(nom));
				}
			}
		}

		if(cl_sees != null)
		{
			sees = cl_sees.DonnerSees();

			for(int i=0;i<sees.size();i++)
			{
				String mname = ((TExprIdentificateur)sees.elementAt(i)).DonnerNom();

				if(list_dep.get(nom) != null)
				{
					list_dep.get(nom).addl(mname);
				}
				else
				{
					list_dep.put(nom,new Liste(mname));
				}

				if(graphe.containsKey(mname))
				{
					graphe.get(mname).addl(nom);
				}
				else
				{
					graphe.put(mname,new Liste(nom));
				}
			}
		}


		if(cl_uses != null)
		{
			uses = cl_uses.DonnerUses();

			for(int i=0;i<uses.size();i++)
			{
				String mname = ((TExprIdentificateur)uses.elementAt(i)).DonnerNom();

				if(list_dep.get(nom) != null)
				{
					list_dep.get(nom).addl(mname);
				}
				else
				{
					list_dep.put(nom,new Liste(mname));
				}

				if(graphe.containsKey(mname))
				{
					graphe.get(mname).addl(nom);
				}
				else
				{
					graphe.put(mname,new Liste(nom));
				}
			}
		}


		if(cl_inc != null)
		{
			includes = cl_inc.DonnerIncludes();

			for(int i=0;i<includes.size();i++)
			{
				String mname = ((TInstanceComp)includes.elementAt(i)).DonnerName().DonnerIdent();

				if(list_dep.get(nom) != null)
				{
					list_dep.get(nom).addl(mname);
				}
				else
				{
					list_dep.put(nom,new Liste(mname));
				}

				if(graphe.containsKey(mname))
				{
					graphe.get(mname).addl(nom);
				}
				else
				{
					graphe.put(mname,new Liste(nom));
				}
			}
		}


		if(cl_ext != null)
		{
			extend = cl_ext.DonnerExtends();

			for(int i=0;i<extend.size();i++)
			{
				String mname = ((TInstanceComp)extend.elementAt(i)).DonnerName().DonnerIdent();

				if(list_dep.get(nom) != null)
				{
					list_dep.get(nom).addl(mname);
				}
				else
				{
					list_dep.put(nom,new Liste(mname));
				}

				if(graphe.containsKey(mname))
				{
					graphe.get(mname).addl(nom);
				}
				else
				{
					graphe.put(mname,new Liste(nom));
				}
			}
		}
	}


	/**
	 * Analyse les dependances entre un composant et les autres.
	 * @param nom le nom du composant.
	 * @return resultat un booleen indiquant si on peut supprimer ou pas.
	 * @exception IOException exception en entree/sortie
	 */
	public boolean dependance(String nom)
	throws IOException
	{
		boolean a_supprimer = true;
		String buf = "";
		String yes = "yes";

		String resultat = "";


		// No entry in graphe means no loaded component depends on nom, so removal goes ahead
		// without asking.
		if(graphe.get(nom) != null)
		{
			int n = graphe.get(nom).size();

			System.err.print("WARNING: ");
			System.err.print(graphe.get(nom).toString());
			// With one dependant this prints "... depends on M", with two or more "... depend on
			// M".
			resultat = ((n == 1)?" depends":" depend") + " on "+ nom;
			System.err.println(resultat);

			System.err.print("Remove " + nom + " (yes/no)? ");

			buf = lire_string();

			// Only an answer of exactly "y" or "yes" confirms; any other answer keeps the
			// component.
			if(buf.equals(yes.charAt(0)+"")||buf.equals(yes))
				a_supprimer = true;
			else a_supprimer = false;
		}


		if (a_supprimer)
		{

			// A confirmed removal drops nom's own dependency list and then strikes nom from every
			// dependant list. Lists left empty are removed, so a non-null graphe.get(x) keeps
			// meaning that x has dependants.
			list_dep.remove(nom);

			for(Enumeration e =graphe.keys();e.hasMoreElements();)
			{
				String c = (String)e.nextElement();
				Liste l = graphe.get(c);
				ListeIter li = l.iterator();

				while(li.hasNext())
				{

					String old_comp = li.next();
					if (nom.equals(old_comp))
					{
						l.removel(old_comp);
					}


				}
				graphe.put(c,l);


				if(l.size() == 0)
					graphe.remove(c);
			}
		}

		// Only the graphs are updated here; prj_ is not touched, so removal from the project is
		// left to the caller.
		return a_supprimer;
	}

	/**
	 * Afficher l'ensemble des composants dont depend le composant
	 * @param comp le composant dont nous souhaitons verifier l'integrite
	 */
	public void dependance_add(TComposant comp)
	throws IOException
	{
		// Dependencies are looked up in TProjet.DonnerProjetCourant(), not in prj_.
		TProjet ps = TProjet.DonnerProjetCourant();
		String nom = "";
		Liste missings =null;




		if (comp != null)
		{
			nom = comp.DonnerEnteteComposant().DonnerName().DonnerNom();
			Liste l = list_dep.get(nom);
			ListeIter  li = null;

			if(l != null)
			{
				li = l.iterator();

				while(li.hasNext())
				{
					String mname = li.next();

					// A missing dependency only produces a warning; the component stays added.
					if( ps.ComposantDeNom(mname) == null  )
					{
						if ( missings == null)
							missings = new Liste(mname);
						else missings.addl(mname);
					}
				}
			}


			if(missings != null)
			{
				System.err.print("WARNING : ");
				System.err.print(" "+nom+" depends on ");
				System.err.print(missings.toString());
				System.err.println();
			}
		}

	}




	/**
	 * Afficher les substitutions (primitive) du composant passe en parametre.
	 * @param tcharcmd la commande, contenant le nom du composant et eventuellement celui d'une operation.
	 */
	public void subsprim(Vector<String> tcharcmd)
	throws ParseException , AfterParserException ,FileNotFoundException,IOException
	{

		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		TClauseOperations cop= null;
		Vector op_c=null;

		TSubstitution subst_c;

		prj_.RangerComposantCourant(comp);
		Vector clauses =comp.DonnerClausesComposant();


		for(int i=0;i<clauses.size();i++)
		{
			if(clauses.elementAt(i) instanceof TClauseOperations)
			{
				cop=(TClauseOperations)clauses.elementAt(i);
				op_c = cop.DonnerOperations();
			}


		}

		if(op_c!=null)
		{

			for(int k=0;k<op_c.size();k++)
			{
				// With only a component name, every operation is shown. A third word restricts the
				// output to the operation of that name; subsoper, subswp and subssimpl filter the
				// same way.
				if ((tcharcmd.size() < 3) || ((TOperation)op_c.elementAt(k)).DonnerEnteteOperation().DonnerName().DonnerNom().equals(tcharcmd.elementAt(2)))
				{

					subst_c =((TOperation)op_c.elementAt(k)).DonnerCorpsOperation();

					Terminal.write("Substitution :");

					subst_c.Afficher(Terminal,1);

					Terminal.write("\n\n");
					Terminal.flush();
					// The try covers only the converted form. An IOException there is reported and
					// the next operation is still processed.
					try
					{

						TSubstitution ret=subst_c.Convertir();


						Terminal.write("primitive substitution :");

						ret.Afficher(Terminal,1);


						Terminal.write("\n\n");
						Terminal.flush();
					}
					catch(IOException e){System.err.println(e);}
				}
			}
		}
		else System.err.println("\nNo operation\n");
	}



	/**
	 * Afficher les precondition d'une operation.
	 * @param tcharcmd nom de l'operation.
	 * @exception FileNotFoundException si le fichier correspondant a l'operation est introuvable.
	 * @exception IOException exception en entree/sortie.
	 */
	public void subsoper(Vector<String> tcharcmd)
	throws ParseException , AfterParserException  ,FileNotFoundException,IOException
	{

		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		Vector oper = null;
		Vector abs_var=null;
		Vector conc_var=null;
		TClauseAbstractVariables cav=null;
		TClauseConcreteVariables ccv=null;


		TSubstitution subst_c;


		Vector clauses =comp.DonnerClausesComposant();
		prj_.RangerComposantCourant(comp);


		for(int i=0;i<clauses.size();i++)
		{
			if(clauses.elementAt(i) instanceof TClauseAbstractVariables)
			{
				cav=(TClauseAbstractVariables)clauses.elementAt(i);
				abs_var=(Vector)cav.DonnerAbstractVariables();
			}
			if(clauses.elementAt(i) instanceof TClauseConcreteVariables)
			{
				ccv=(TClauseConcreteVariables)clauses.elementAt(i);
				conc_var=(Vector)ccv.DonnerConcreteVariables();
			}
		}


		Terminal.flush();


		// B1a is the disjunction of NOT(v' = v) over every abstract variable and then every
		// concrete variable. Abstract x and concrete y give NOT(x' = x) OR NOT(y' = y). The first
		// element seeds the chain, so a variables clause that is present must hold at least one
		// variable.
		TPredicat B1a = null;
		TPredicat B1c = null;


		if(abs_var!=null)
		{

			TExprIdentificateur p = (TExprIdentificateur)abs_var.elementAt(0);
			TExprIdentificateur p2 = new TExprIdentificateur(p.DonnerNom()+"'");

			B1a = new TPredLogique(TOpLogique.NON,null,new TPredComparaison(TOpComparaison.EGAL ,p2,p));


			for(int d=1;d<abs_var.size();d++)
			{
				p = (TExprIdentificateur)abs_var.elementAt(d);
				p2 = new TExprIdentificateur(p.DonnerNom()+"'");

				B1a = new TPredLogique(TOpLogique.OU,B1a,new TPredLogique(TOpLogique.NON,null,new TPredComparaison(TOpComparaison.EGAL ,p2,p)));
			}

		}

		if(conc_var!=null)
		{

			TExprIdentificateur p = (TExprIdentificateur)conc_var.elementAt(0);
			TExprIdentificateur p2 = new TExprIdentificateur(p.DonnerNom()+"'");

			B1c = new TPredLogique(TOpLogique.NON,null,new TPredComparaison(TOpComparaison.EGAL ,p2,p));

			// With no abstract variables, the concrete chain stands alone.
			if(abs_var == null)B1a=B1c;
			else
				B1a = new TPredLogique(TOpLogique.OU,B1a,B1c);

			for(int d=1;d<conc_var.size();d++)
			{
				p = (TExprIdentificateur)conc_var.elementAt(d);
				p2 = new TExprIdentificateur(p.DonnerNom()+"'");

				B1a = new TPredLogique(TOpLogique.OU,B1a,new TPredLogique(TOpLogique.NON,null,new TPredComparaison(TOpComparaison.EGAL ,p2,p)));
			}

		}


		// Every operations clause is walked here, whereas subsprim, subswp and subssimpl keep only
		// the last one found.
		for(int i=0;i<clauses.size();i++)
		{
			//calcul
			if(clauses.elementAt(i) instanceof TClauseOperations)
			{
				oper = ((TClauseOperations)clauses.elementAt(i)).DonnerOperations();

				for(int k=0;k<oper.size();k++)
				{
					if ((tcharcmd.size() < 3) || ((TOperation)oper.elementAt(k)).DonnerEnteteOperation().DonnerName().DonnerNom().equals(tcharcmd.elementAt(2)))
					{

						subst_c =((TOperation)oper.elementAt(k)).DonnerCorpsOperation();

						Terminal.write("Substitution :");

						subst_c.Afficher(Terminal,1);

						Terminal.write("\n\n");


						Terminal.flush();


						TPredicat ret;

						TPredicat resultat=null;

						// PRD is printed only when the component declares variables. It is the
						// simplified negation of the weakest precondition of B1a.
						if(B1a!=null){

							ret=subst_c.CalculerWP(B1a);


							resultat=new TPredLogique(TOpLogique.NON, null, ret);
							Terminal.write("PRD :\n");
							resultat.Simplifier().Afficher(Terminal,1);
							Terminal.write("\n\n");
							Terminal.flush();
						}



						resultat=subst_c.CalculerTermin();

						Terminal.write("TRM :\n");
						resultat.Simplifier().Afficher(Terminal,1);
						Terminal.write("\n\n");
						Terminal.flush();


						resultat=subst_c.CalculerGarde();

						Terminal.write("FIS :\n");
						resultat.Simplifier().Afficher(Terminal,1);
						Terminal.write("\n\n");
						Terminal.flush();


					}
				}
			}
		}
	}




	/**
	 * Afficher le plus faible (weakest pre-condition) d'une operation sous la forme d'un predicat.
	 * @param tcharcmd nom de l'operation.
	 * @exception FileNotFoundException si le fichier correspondant a l'operation est introuvable.
	 * @exception IOException exception en entree/sortie.
	 */
	public void subswp(Vector<String> tcharcmd)
	throws ParseException, AfterParserException, FileNotFoundException,IOException
	{

		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		TClauseOperations ope=null;
		TClauseInvariant ino=null;
		TPredicat inv_c = null;
		Vector op_c = null;
		TSubstitution subst_c;


		prj_.RangerComposantCourant(comp);
		Vector clauses =comp.DonnerClausesComposant();

		for(int i=0;i<clauses.size();i++)
		{
			if(clauses.elementAt(i) instanceof TClauseOperations)
			{
				ope=(TClauseOperations)clauses.elementAt(i);
				op_c=ope.DonnerOperations();
			}
			if(clauses.elementAt(i) instanceof TClauseInvariant)
			{
				ino=(TClauseInvariant)clauses.elementAt(i);
				inv_c=ino.DonnerInvariant();
			}

		}

		if(inv_c!=null)
		{
			Terminal.write("\nInvariant :");

			inv_c.Afficher(Terminal,1);

			Terminal.write("\n\n");
			Terminal.flush();
		}
		else System.err.println("\nNo invariant\n");
		if(op_c!=null)
		{

			for(int k=0;k<op_c.size();k++)
			{


				if ((tcharcmd.size() < 3) || ((TOperation)op_c.elementAt(k)).DonnerEnteteOperation().DonnerName().DonnerNom().equals(tcharcmd.elementAt(2)))
				{

					subst_c =((TOperation)op_c.elementAt(k)).DonnerCorpsOperation();

					Terminal.write("Substitution :");

					subst_c.Afficher(Terminal,1);

					Terminal.write("\n\n");
					Terminal.flush();

					// Without an invariant the substitution is still printed, but no weakest
					// precondition.
					if(inv_c!=null)
					{
						TPredicat ret=subst_c.CalculerWP(inv_c).Simplifier();

						Terminal.write("Plus faible precondition :\n");
						ret.Afficher(Terminal,1);

						Terminal.write("\n\n");
						Terminal.flush();
					}

				}

			}
		}

		else System.err.println("\nNo operation\n");
	}




	/**
	 * Afficher la dependance d'un composant par rapport aux autres.
	 * @exception IOException exception en entree/sortie
	 */
	public void AfficherDependances(Vector<String> tcharcmd)
	throws IOException
	{
		TComposant comp;
		TClauseRefines ref;
		TClauseImports mchs;
		TClauseSees sees;
		TClauseIncludes includes;
		TClauseUses uses;
		TClauseExtends ext;


		for(int i=0;i<prj_.DonnerListeComposants().size();i++)
		{
			comp = prj_.DonnerListeComposants().elementAt(i);

			// With no argument every loaded component is shown; otherwise only the one named.
			if((tcharcmd.size() < 2)||(tcharcmd.elementAt(1).equals(comp.DonnerEnteteComposant().DonnerName().DonnerNom())))
			{
				Terminal.write(comp.DonnerEnteteComposant().DonnerName().DonnerNom());
				Terminal.write(" : \n");
				Terminal.write("-----------------------------\n");
				Vector clauses =comp.DonnerClausesComposant();
				for(int j=0;j<clauses.size();j++)
				{
					if(clauses.elementAt(j) instanceof TClauseRefines)
					{
						ref = (TClauseRefines)clauses.elementAt(j);
						Terminal.write("Refines : "+ ref.DonnerRefines().DonnerNom() +"\n");
					}

					if(clauses.elementAt(j) instanceof TClauseImports)
					{
						Terminal.write("Imports : ");
						mchs = (TClauseImports)clauses.elementAt(j);
						for(int k=0;k<mchs.DonnerImports().size();k++)
						{
							mchs.DonnerImports().elementAt(k).Afficher(Terminal);

							// A separator goes between entries, none after the last.
							if(k+1 != mchs.DonnerImports().size())
								Terminal.write(", ");
						}
						Terminal.write("\n");
					}

					if(clauses.elementAt(j) instanceof TClauseIncludes)
					{
						Terminal.write("Includes : ");
						includes = (TClauseIncludes)clauses.elementAt(j);
						for(int k=0;k<includes.DonnerIncludes().size();k++)
						{
							includes.DonnerIncludes().elementAt(k).Afficher(Terminal);

							if(k+1 != includes.DonnerIncludes().size())
								Terminal.write(", ");
						}
						Terminal.write("\n");
					}
					if(clauses.elementAt(j) instanceof TClauseExtends)
					{
						Terminal.write("Extends : ");
						ext = (TClauseExtends)clauses.elementAt(j);
						for(int k=0;k<ext.DonnerExtends().size();k++)
						{
							ext.DonnerExtends().elementAt(k).Afficher(Terminal);

							if(k+1 != ext.DonnerExtends().size())
								Terminal.write(", ");
						}
						Terminal.write("\n");
					}
					if(clauses.elementAt(j) instanceof TClauseUses)
					{
						Terminal.write("Uses : ");
						uses = (TClauseUses)clauses.elementAt(j);
						for(int k=0;k<uses.DonnerUses().size();k++)
						{
							// Uses and Sees hold plain identifiers, so only names are printed,
							// whereas Imports, Includes and Extends print whole instances through
							// Afficher.
							Terminal.write(uses.DonnerUses().elementAt(k).DonnerNom());

							if(k+1 != uses.DonnerUses().size())
								Terminal.write(", ");
						}
						Terminal.write("\n");
					}

					if(clauses.elementAt(j) instanceof TClauseSees)
					{
						Terminal.write("Sees : ");
						sees = (TClauseSees)clauses.elementAt(j);
						for(int k=0;k<sees.DonnerSees().size();k++)
						{
							Terminal.write(sees.DonnerSees().elementAt(k).DonnerNom());

							if(k+1 != sees.DonnerSees().size())
								Terminal.write(", ");
						}
						Terminal.write("\n");
					}
				}
				Terminal.write("\n");
			}
		}
		Terminal.flush();
	}



	/**
	 * Retourner la liste des operations du composant courant.
	 *
	 */
	public void ExportedOperations(Vector<String> tcharcmd)
	throws IOException
	{

		// The component named at index 1 must be loaded in the project.
		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		Vector ops;

		ops = comp.ListeDesVisibles(null);


		// The header is written only when there is something to list. The empty case goes to
		// System.err, so redirected output stays empty.
		if(ops.size() > 0)
		{
			Terminal.write(comp.DonnerEnteteComposant().DonnerName().DonnerNom()+" exported operations :\n");
			Terminal.write("___________________________\n");
		}
		else
		{
			System.err.println("No exported operations");
		}


		for(int i=0;i<ops.size();i++)
		{

			((TOperation)ops.elementAt(i)).DonnerEnteteOperation().Afficher(Terminal);
			Terminal.write("\n");
		}

		Terminal.flush();
	}


	/**
	 * Retourner la liste des operations du composant courant.
	 *
	 */
	public void CallableOperations(Vector<String> tcharcmd)
	throws IOException
	{
		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));

		Vector ops;

		ops = comp.ListeDesAppelables();


		if(ops.size() > 0)
		{
			Terminal.write(comp.DonnerEnteteComposant().DonnerName().DonnerNom()+" callable operations :\n");
			Terminal.write("___________________________\n");
		}
		else
		{
			System.err.println("No callable operations");
		}

		for(int i=0;i<ops.size();i++)
		{
			((TOperation)ops.elementAt(i)).DonnerEnteteOperation().Afficher(Terminal);
			Terminal.write("\n");
		}

		Terminal.flush();
	}



	/**
	 * Retourner la liste des operations du composant courant.
	 *
	 */
	public void CallableOperations_x(Vector<String> tcharcmd)
	throws IOException
	{

		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));


		Vector ops;

		ops = comp.ListeDesAppelables();


		if(ops.size() > 0)
		{
			Terminal.write(comp.DonnerEnteteComposant().DonnerName().DonnerNom()+" callable operations :\n");
			Terminal.write("___________________________\n");
		}
		else
		{
			System.err.println("No callable operations");
		}

		for(int i=0;i<ops.size();i++)
		{
			((TOperation)ops.elementAt(i)).Afficher(Terminal);
			Terminal.write("\n\n");
		}

		Terminal.flush();
	}




	/**
	 * Retourner la liste des operations du composant courant.
	 *
	 */
	public void ExportedOperations_x(Vector<String> tcharcmd)
	throws IOException
	{
		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		Vector ops;

		ops = comp.ListeDesVisibles(null);


		if(ops.size() > 0)
		{
			Terminal.write(comp.DonnerEnteteComposant().DonnerName().DonnerNom()+" exported operations :\n");
			Terminal.write("___________________________\n");
		}
		else
		{
			System.err.println("No exported operations");
		}

		for(int i=0;i<ops.size();i++)
		{
			((TOperation)ops.elementAt(i)).Afficher(Terminal);
			Terminal.write("\n\n");
		}


		Terminal.flush();
	}


	/**
	 * Retourner la liste des variables du composant courant.
	 *
	 */
	public void VisibleVariables(Vector<String> tcharcmd)
	throws IOException
	{

		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		Vector variables;

		variables = comp.ListeVarVisibles(null);


		if(variables.size() > 0)
		{
			Terminal.write(comp.DonnerEnteteComposant().DonnerName().DonnerNom()+" visible variables :\n");
			Terminal.write("___________________________\n");
		}
		else
		{
			System.err.println("No visible variables");
		}

		for(int i=0;i<variables.size();i++)
		{
			((TExprIdentificateur)variables.elementAt(i)).Afficher(Terminal);
			Terminal.write("\n");
		}


		Terminal.flush();
	}


	/**
	 * Calcul la composee incluante de composants du composant courant.
	 *
	 */
	public void InclureComposants(Vector<String> tcharcmd)
	throws IOException
	{
		TNatureComposant nature;
		TComposant surcharge = null;

		String nom = tcharcmd.elementAt(1);
		String nvnom,nvnomCourt;

		TComposant comp = prj_.ComposantDeNom(nom);

		// nature starts as MACHINE, so any nature other than refinement or implementation is
		// written as a .mch file.
		nature = TNatureComposant.MACHINE;
		if(comp.DonnerElem() == TNatureComposant.MACHINE)
			nature = TNatureComposant.MACHINE;
		else
		if(comp.DonnerElem() == TNatureComposant.REFINEMENT)
			nature = TNatureComposant.REFINEMENT;
		else
		if(comp.DonnerElem() == TNatureComposant.IMPLEMENTATION)
		{
			System.err.println("Component "+nom+" is an implementation");
			return;
		}


		// The default name is nom followed by "_ic", so M gives M_ic.mch.
		if(tcharcmd.size() >= 3)
			nvnom = tcharcmd.elementAt(2);
		else
			nvnom = nom+"_ic";


		//S'il existe un compo dans le projet de nom nvnom, sortir de la fonction
		if(prj_.ComposantDeNom(nvnom) != null)
		{
			System.err.println("Component "+nvnom+" already exists in the current project");
			return;
		}


		// Calcul de la composee incluante
		surcharge = comp.Inclure(nvnom);

		if(nature == TNatureComposant.MACHINE)
			nvnomCourt = nvnom+".mch";
		else
			nvnomCourt = nvnom+".ref";




		File fichierSortie = new File(nvnomCourt);

		FileWriter sourceW = null;

		try
		{
			sourceW = new FileWriter(fichierSortie);


			surcharge.Afficher(sourceW);

			sourceW.flush();
			sourceW.close();
		}
		catch(IOException pb)
		{
			System.err.println("IO exception raised in writing file "+nvnomCourt);
			return;
		}


		// The new file name is also appended to the project file, so charger reloads it.
		try
		{
			// Initialisation de l'ecriture.
			init_ecrire(true);
			ecrire(nvnomCourt);
			//sauvegarde du projet.
			fermer();
		}
		catch (IOException e)
		{
			System.err.println(e);
			System.err.println("Can't write to project file\n");
		}
	}



	/**
	 * Calcul de l'aplatissement d'un raffinement avec devissage.
	 *
	 */
	public void AplatirSansRenommage(Vector<String> tcharcmd)
	throws IOException
	{

		TComposant surcharge = null;

		String nom = tcharcmd.elementAt(1);
		String nvnom,nvnomCourt;


		TComposant comp = prj_.ComposantDeNom(nom);

		// Flattening accepts only a refinement of a machine loaded in the project, where neither
		// side has INCLUDES, USES, EXTENDS or PROMOTES clauses.
		if(comp.DonnerElem() != TNatureComposant.REFINEMENT)
		{
			System.err.println("Component "+nom+" is not a refinement");
			return;
		}

		TExprIdentificateur machine = comp.DonnerClauseRefines().DonnerRefines();

		TComposant abstraction = prj_.ComposantDeNom(machine.DonnerNom());


		if(abstraction == null)
		{
			System.err.println("Machine refined by "+nom+" does not exist in the project");
			return;
		}

		if(abstraction.DonnerElem() != TNatureComposant.MACHINE)
		{
			System.err.println("Component "+nom+" does not refine a machine");
			return;
		}

		Vector abstraite = abstraction.DonnerClausesComposant();
		Vector concrete = comp.DonnerClausesComposant();

		for(int i=0;i<abstraite.size();i++)
		{
			if((abstraite.elementAt(i) instanceof TClauseIncludes)||
			   (abstraite.elementAt(i) instanceof TClauseUses)||
			   (abstraite.elementAt(i) instanceof TClauseExtends)||
			   (abstraite.elementAt(i) instanceof TClausePromotes))
			{
				System.err.println("Abstraction of "+nom+" contains INCLUDES-like clauses");
				return;
			}

		}

		for(int i=0;i<concrete.size();i++)
		{
			if((concrete.elementAt(i) instanceof TClauseIncludes)||
			   (concrete.elementAt(i) instanceof TClauseUses)||
			   (concrete.elementAt(i) instanceof TClauseExtends)||
			   (concrete.elementAt(i) instanceof TClausePromotes))
			{
				System.err.println("Component "+nom+" contains INCLUDES-like clauses");
				return;
			}

		}


		if(tcharcmd.size() >= 3)
			nvnom = tcharcmd.elementAt(2);
		else
			nvnom = nom+"_fwr";


		//S'il existe un compo dans le projet de nom nvnom, sortir de la fonction
		if(prj_.ComposantDeNom(nvnom) != null)
		{
			System.err.println("Component "+nvnom+" already exists in the current project");
			return;
		}


		// Calcul de l'aplatissement
		surcharge = comp.AplatirSansRenommage(nvnom);

		// The output is always a machine file; the default name is nom followed by "_fwr".
		nvnomCourt = nvnom+".mch";


		File fichierSortie = new File(nvnomCourt);

		FileWriter sourceW = null;

		try
		{
			sourceW = new FileWriter(fichierSortie);


			surcharge.Afficher(sourceW);

			sourceW.flush();
			sourceW.close();

			prj_.AjouterComposant(surcharge);

			prj_.AjouterFichier(nvnomCourt);
		}
		catch(IOException pb)
		{
			System.err.println("IO exception raised in writing file "+nvnomCourt);
			return;
		}


		try
		{
			// Initialisation de l'ecriture.
			init_ecrire(true);
			ecrire(nvnomCourt);
			//sauvegarde du projet.
			fermer();
		}
		catch (IOException e)
		{
			System.err.println(e);
			System.err.println("Can't write to project file\n");
		}

	}


	/**
	 * Afficher les substitutions (simplifie) du composant comp.
	 * @param tcharcmd composant dont on cherche a voir les substitutions.
	 */
	public void subssimpl(Vector<String> tcharcmd)
	throws IOException
	{

		TComposant comp = prj_.ComposantDeNom(tcharcmd.elementAt(1));
		TClauseOperations cop= null;
		Vector op_c=null;

		TSubstitution subst_c;

		prj_.RangerComposantCourant(comp);
		Vector clauses =comp.DonnerClausesComposant();


		for(int i=0;i<clauses.size();i++)
		{
			if(clauses.elementAt(i) instanceof TClauseOperations)
			{
				cop=(TClauseOperations)clauses.elementAt(i);
				op_c = cop.DonnerOperations();
			}

		}

		if(op_c!=null)
		{

			for(int k=0;k<op_c.size();k++)
			{
				if ((tcharcmd.size() < 3) || ((TOperation)op_c.elementAt(k)).DonnerEnteteOperation().DonnerName().DonnerNom().equals(tcharcmd.elementAt(2)))
				{

					subst_c =((TOperation)op_c.elementAt(k)).DonnerCorpsOperation();

					Terminal.write("Substitution :");

					subst_c.Afficher(Terminal,1);

					Terminal.write("\n\n");
					Terminal.flush();
					try
					{

						TSubstitution ret=subst_c.Simplifier();


						Terminal.write("simplified substitution :");

						ret.Afficher(Terminal,1);


						Terminal.write("\n\n");
						Terminal.flush();
					}
					catch(IOException e){System.err.println(e);}
				}
			}
		}
		else System.err.println("\nNo operation\n");
	}


	/**
	 * Active ou desactive le style d'affichage Atelier B.
	 */
	void AtelierBToggle()
	{
		// The flag is static on TProjet, so the display style applies to every display, not only
		// this project.
		if(TProjet.DonnerFlagAtelierB())
			TProjet.RangerFlagAtelierB(false);
		else
			TProjet.RangerFlagAtelierB(true);


		if(TProjet.DonnerFlagAtelierB())
			System.out.println("Atelier B display-style is on");
		else
			System.out.println("Atelier B display-style is off");
	}


	/**
	 * retourner une nouvelle machine correspondant au calcul des obligations de preuve.
	 *
	 */
	public void GenererPO(Vector<String> tcharcmd)
	throws IOException
	{
		TNatureComposant nature;
		TComposant surcharge = null;

		String nom = tcharcmd.elementAt(1);
		String nvnom;


		TComposant comp = prj_.ComposantDeNom(nom);

		if(comp != null)
		{
			nature = TNatureComposant.MACHINE;
			if(comp.DonnerElem() == TNatureComposant.MACHINE)
				nature = TNatureComposant.MACHINE;
			else
			if(comp.DonnerElem() == TNatureComposant.REFINEMENT)
			{
				System.err.println("Component "+nom+" is a refinement");
				return;
			}
			else
			if(comp.DonnerElem() == TNatureComposant.IMPLEMENTATION)
			{
				System.err.println("Component "+nom+" is an implementation");
				return;
			}

			if(tcharcmd.size() >= 3)
				nvnom = tcharcmd.elementAt(2);
			else
				nvnom = nom+"_po";


			//S'il existe un compo dans le projet de nom nvnom, sortir de la fonction
			if(prj_.ComposantDeNom(nvnom) != null)
			{
				System.err.println("Component "+nvnom+" already exists in the current project");
				return;
			}


			// Calcul de la composee incluante
			surcharge = comp.Inclure(nvnom);

			TComposant po = surcharge.GenererCompPO();


			// When GenererCompPO returns null, the composition and the nvnom.mch entry are removed
			// from the project. Otherwise the PO machine is written to nvnom.mch but is not added
			// to the project here.
			if(po != null)
			{
				File fichierSortie = new File(nvnom+".mch");


				// An IOException here propagates to the caller, once the FileWriter is closed.
				FileWriter sourceW = new FileWriter(fichierSortie);

				try
				{
					po.Afficher(sourceW);

					sourceW.flush();
				}
				finally
				{
					sourceW.close();
				}
			}
			else
			{
				System.err.println("Component does not fit restrictions of the command");

				prj_.SupprimerComposant(surcharge);

				prj_.SupprimerFichier(nvnom+".mch");
			}
		}
		else System.err.println("Component does not exist in the current project");

	}
}

/*
 * Holds a B project as a name, a list of source file paths and a list of translated components,
 * plus static slots for the current project, the current component and a flag. analyser_composant
 * parses a file with BParser, translates the first parsed result through Traduire, and appends the
 * component and then the path to the two lists. Lookups by path rely on the two lists being
 * aligned by index, so the i-th path is the file the i-th component came from. The other methods
 * add, remove, replace and print entries, either by path or by component header name.
 */
package bob.projet;

import bob.composant.TComposant;
import bob.traduire.Traduire;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.AfterParserException;
import tatibouet.bparser.BParser;
import tatibouet.bparser.ParseException;

/**
  * cette classe représente un projet B
  */

public class TProjet 
{
  protected String                    Nom;
  /**
   * Index i of this list matches index i of ListeComposants, and ComposantDeRef relies on that
   * alignment.
   */
  protected Vector<String>            ListeFichiers;
  protected Vector<TComposant>        ListeComposants;
  /**
   * Static, so it is shared by all instances; only RangerComposantCourant sets it, and neither
   * constructor does.
   */
  protected static TComposant         ComposantCourant;
  protected static TProjet            ProjetCourant;
  protected static boolean            FlagAtelierB;
      
  //
  // Accesseurs
  //

  public static void   RangerFlagAtelierB(boolean valeur) { FlagAtelierB = valeur;}

  public static boolean   DonnerFlagAtelierB() { return FlagAtelierB;}

  /**
    * ramene le projet courant
    */

  public static TProjet DonnerProjetCourant() { return ProjetCourant;}

  public static TComposant DonnerComposantCourant() { return ComposantCourant;}

  public static void    RangerProjetCourant(TProjet Projet) 
  {
    ProjetCourant = Projet;
  }

    public static void    RangerComposantCourant(TComposant Composant) 
  {
    ComposantCourant = Composant;
  }

  public void RangerNom(String Valeur) { Nom = Valeur; }

  public void RangerListeFichiers(Vector<String> Valeur) { ListeFichiers = Valeur; }

  public void RangerListeComposants(Vector<TComposant> Valeur) { ListeComposants = Valeur; }

  public String DonnerNom() { return Nom;}
   
  public Vector<String>  DonnerListeFichiers() { return ListeFichiers;}

  public Vector<TComposant>  DonnerListeComposants() { return ListeComposants;}

  //
  // Construction
  //

  public TProjet()
  {
  }

  /**
   * Stores the given lists as they are, makes this the current project and sets the flag to true,
   * so creating another project replaces the current one.
   */
  public TProjet( String       Nom,
                  Vector<String>       ListeFichiers,
                  Vector<TComposant>   ListeComposants )
  {
    this.Nom = Nom;
    this.ListeFichiers = ListeFichiers;
    this.ListeComposants = ListeComposants;
    ProjetCourant = this;
    FlagAtelierB = true;
  }

  /**
   * Ajoute le composant traduit à partir du chemin donné en parametre
   * retourne vrai si le fichier ne contient pas d'erreurs si non retourne faux
   */

  public boolean analyser_composant( String Chemin, PrintStream ecran )
  {
    TComposant C=null;

    // Each path is accepted only once; a path already in the list is reported on ecran and refused
    // without being parsed.
    if ( DonnerListeFichiers().contains(Chemin) != true )
      try
       {
         // The two adds come after this call, so if parsing or translation throws, both lists are
         // left unchanged.
         C = Traduire.traduire(BParser.analyse( new File(Chemin) ).getFirst());

         // The component and its path are added one after the other to keep the two lists aligned
         // by index.
         AjouterComposant(C);

         AjouterFichier( Chemin );

         return true;
       }
      catch (IOException e)
       {
         // Any IOException, not only a missing file, is reported with this message.
         ecran.println("File not found");
         return false;
       }
      catch (AfterParserException e)
       {
         ecran.println(e);
         ecran.println("File not added, there are errors in the file");
         ecran.println("  errors");
         return false;
       }
      catch ( ParseException e )
       {
         ecran.println(e);
         ecran.println("File not added, there are errors in the file");
         ecran.println("  errors");
         return false;
       }
    else
      {
        ecran.println( Chemin +" is already in the current project");
        return false;
      }
  }

  //
  // Gestion des changements
  //

  public void AjouterFichier( String Chemin )
  {
    ListeFichiers.add( Chemin );
  }

  public void AjouterComposant( TComposant Composant )
  {
    ListeComposants.add( Composant );
  }

  /**
   * Inserts at i and shifts later entries; i equal to the size is ignored, so this cannot append,
   * and out-of-range indexes are silently dropped.
   */
  private void AjouterComposant( TComposant Composant, int i )
  {
    if ((i >=0) && ( i < ListeComposants.size()))
    {
      ListeComposants.add( i, Composant );
    }
  }

  public void SupprimerFichier( String Chemin )
  {
    for ( int i = 0; i < ListeFichiers.size(); i++ ) {
      if (ListeFichiers.elementAt( i ).equals( Chemin ))
      {
        // The post-decrement makes the loop test slot i again, because the removal shifted the
        // next entry into it; removing "b" from [a, b, b] therefore removes both copies.
        ListeFichiers.removeElementAt( i-- );

      }
    }
  }


  public void SupprimerComposant( TComposant Composant )
  {
    for ( int i = 0; i < ListeComposants.size(); i++ ) {
      // Matching is by the name in the component header, so every component with that name is
      // removed, not only the given object.
      if (ListeComposants.elementAt( i ).DonnerEnteteComposant().DonnerName().DonnerNom().equals(
        Composant.DonnerEnteteComposant().DonnerName().DonnerNom()) )
      {
        ListeComposants.removeElementAt( i-- );
      }
    }
  }

  private void SupprimerComposant( int i )
  {
    if ( i >= 0 && i < ListeComposants.size() )
    {
      ListeComposants.removeElementAt( i );
    }
  }


    public void RemplacerFichier( String Chemin ) 
    {
       for (int i = 0; i < ListeFichiers.size(); i++) {
            if (ListeFichiers.elementAt( i ).equals( Chemin )) {
                ListeFichiers.setElementAt( Chemin,i );
            }
        }
    }

    public void RemplacerComposant( TComposant Composant )
    {
       for ( int i = 0; i < ListeComposants.size(); i++ )
       {
          // Every component whose header name equals that of Composant is overwritten with this
          // same object, so duplicates end up sharing one instance.
          if (ListeComposants.elementAt( i ).DonnerEnteteComposant().DonnerName().DonnerNom().equals(
              Composant.DonnerEnteteComposant().DonnerName().DonnerNom() ))
          {
            ListeComposants.setElementAt( Composant,i );
          }
       }
    }
 
    private void RemplacerComposant( TComposant Composant, int i )
    {
      if ( i >= 0 && i < ListeComposants.size())
      {
        ListeComposants.setElementAt( Composant,i );
      }
    }

  /**
    * Retourne le composant en référence de ce nom
    * Retourne null si Chemin ne figure pas dans la liste de fichiers.
    */

    public TComposant ComposantDeRef( String Chemin )
    {
        TComposant C = null;

        // The scan does not stop at a match, so with duplicate paths the last one wins; the
        // component is read at the same index.
        for ( int i = 0; i < ListeFichiers.size(); i++ )
          if (ListeFichiers.elementAt( i ).equals( Chemin ) )
            C = ListeComposants.elementAt( i );

        return C;

    }

    /**
      * Retourne le composant en conaissant son nom.
      * Retourne null si NomComposant ne figure pas dans la liste des composants.
      */

    public TComposant ComposantDeNom( String NomComposant )
    {
        TComposant C = null;

        // Scans to the end, so if several components share the name, the last one is returned.
        for ( int i = 0; i < ListeComposants.size(); i++ )
          if (ListeComposants.elementAt( i ).DonnerEnteteComposant().DonnerName().DonnerNom().equals(
            NomComposant ))
            C = ListeComposants.elementAt( i );
        return C;
    }


    //
    // Fonctions d'affichage des composants du projet
    //

   public void AfficherChemins( Writer w ) throws IOException, FileNotFoundException
    {

      // Each path is followed by a newline, including the last one.
      for (int i = 0; i < ListeFichiers.size(); i++) {
        w.write(ListeFichiers.elementAt( i ));
        w.write("\n" );
      }
    }

   public void AfficherComposants( Writer w ) throws IOException, FileNotFoundException
    {
      for (int i = 0; i < ListeComposants.size(); i++) {
        ListeComposants.elementAt( i ).Afficher( w );
        // The newline is written only between components, so nothing follows the last one.
        if ((i+1) != ListeComposants.size()) {
          w.write( "\n" );
        }
      }
    }
}

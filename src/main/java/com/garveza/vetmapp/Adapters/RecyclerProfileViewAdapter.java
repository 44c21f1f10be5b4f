/*
 * Shows a profile's veterinaries and pets in one RecyclerView, each with a picture, a name and,
 * for a veterinary, its membership end date. onBindViewHolder branches on each element's exact
 * class: a Veterinary gets its logo and end date, and anything else is cast to Pet. Tapping the
 * picture stores the chosen item and an updating flag on the App application object, then starts
 * the matching edit activity. When a picture can't be loaded, a default drawable takes its place;
 * for pets it is chosen by matching the kind string against localized titles.
 */
package com.garveza.vetmapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.AddPet.AddPet;
import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Pet;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class RecyclerProfileViewAdapter extends RecyclerView.Adapter<RecyclerProfileViewAdapter.MyViewHolder> {
    private Context context;
    private List<ParseObject> objects;

    public RecyclerProfileViewAdapter(Context context, List<ParseObject> objects) {
        if (objects != null) this.objects = objects;
        this.context = context;
    }

    /**
     * Holds the picture, name and end-date views of one row, found once when the holder is
     * created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView itemName;
        public TextView membershipEndDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_profile_item_logo);
            itemName = itemView.findViewById(R.id.tv_profile_item_name);
            membershipEndDate = itemView.findViewById(R.id.tv_profile_membership_end_date);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_profile_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Hide Membership End Date
        holder.membershipEndDate.setVisibility(View.GONE);

        // Set data to veterinary items
        if (objects.get(position).getClass() == Veterinary.class) {
            // The check uses getClass equality rather than instanceof, so only exact Veterinary
            // instances take this branch.
            final Veterinary veterinary = (Veterinary) objects.get(position);

            // Veterinary name
            holder.itemName.setText(veterinary.getName());

            // Set click to image view
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set application UpdatingVet to true
                    ((App) context.getApplicationContext()).setUpdatingVet(true);
                    ((App) context.getApplicationContext()).setSelectedVeterinary(veterinary);
                    // The flag and selection are stored on App before the activity starts, so they
                    // are already set when it opens.
                    intentTarget(AddVetActivity.class);
                }
            });

            // Membership End Date Start
            if (veterinary.getMembershipEndDate() != null) {
                // Set membership end date
                holder.membershipEndDate.setVisibility(View.VISIBLE);
                // The end-date text comes from HelperMethods converting the date to a string.
                holder.membershipEndDate.setText(new HelperMethods().convertMembershipEndDateToString(veterinary.getMembershipEndDate()));

                // If vet is not member go red color
                if (!veterinary.isMember()) {
                    // Red is applied only here, when the veterinary is no longer a member.
                    holder.membershipEndDate.setTextColor(ContextCompat.getColor(context, R.color.redColor));
                }
            } else {
                // Hide membership end date
                holder.membershipEndDate.setVisibility(View.GONE);
            }

            try {
                // If getLogo() returns null, the getUrl call throws and the catch shows the
                // default vet icon. Loaded logos are resized to 80 by 80 and rounded with radius
                // 10 and margin 1.
                Picasso.with(context)
                        .load(veterinary.getLogo().getUrl())
                        .resize(80, 80)
                        .transform(new RoundedCornersTransformation(10, 1))
                        .into(holder.imageView);
            } catch (Exception e) {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_vet_icon));
            }
        }

        // Set data to pet items
        else {
            // Every element that is not exactly a Veterinary is cast to Pet here.
            final Pet pet = (Pet) objects.get(position);

            holder.itemName.setText(pet.getName());
            holder.membershipEndDate.setVisibility(View.GONE);

            // Set click to image view
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set application UpdatingPet to true
                    ((App) context.getApplicationContext()).setUpdatingPet(true);
                    ((App) context.getApplicationContext()).setSelectedPet(pet);
                    // The flag and selected pet are set before AddPet starts, the same order as
                    // the vet branch.
                    intentTarget(AddPet.class);
                }
            });

            // A null picture makes getUrl throw, and the catch picks a default drawable by the
            // pet's kind.
            try {
                Picasso.with(context)
                        .load(pet.getPicture().getUrl())
                        .resize(80, 80)
                        .transform(new RoundedCornersTransformation(10, 1))
                        .into(holder.imageView);
            } catch (Exception e) {
                holder.imageView.setImageDrawable(getKindsDefaultDrawables(pet));
            }
        }


    }

    /**
     * Maps the pet's kind to its default drawable. The return after the switch is needed only
     * because Java requires one; getKinds always yields one of the four cases.
     */
    private Drawable getKindsDefaultDrawables(Pet pet) {
        Kinds kind = getKinds(pet);

        switch (kind) {
            case DOG:
                return ContextCompat.getDrawable(context, R.drawable.default_pet_dog);
            case CAT:
                return ContextCompat.getDrawable(context, R.drawable.default_pet_cat);
            case BIRD:
                return ContextCompat.getDrawable(context, R.drawable.default_pet_bird);
            case OTHER:
                return ContextCompat.getDrawable(context, R.drawable.default_pet_other);
        }
        return ContextCompat.getDrawable(context, R.drawable.default_pet_other);
    }

    /**
     * Compares the stored kind with string resources in the current locale, so any kind that
     * matches none of the four titles becomes OTHER. Example: a kind equal to the text of
     * profile_dog_title gives DOG.
     */
    private Kinds getKinds(Pet pet) {
        String petKind = pet.getKind();

        if (petKind.equals(context.getString(R.string.profile_cat_title))) {
            return Kinds.CAT;
        } else if (petKind.equals(context.getString(R.string.profile_dog_title))) {
            return Kinds.DOG;
        } else if (petKind.equals(context.getString(R.string.profile_bird_title))) {
            return Kinds.BIRD;
        } else if (petKind.equals(context.getString(R.string.profile_other_title))) {
            return Kinds.OTHER;
        }

        return Kinds.OTHER;
    }

    /**
     * Starts the target activity from the adapter's context, with no extras or flags.
     */
    private void intentTarget(Class target) {
        Intent intent = new Intent(context, target);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Used only to pick default pet pictures.
     */
    private enum Kinds {DOG, CAT, BIRD, OTHER}
}
